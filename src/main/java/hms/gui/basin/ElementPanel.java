package hms.gui.basin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.gui.DescriptionDialog;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.data.FieldTypes;
import hms.model.data.ModelSettings;
import hms.model.optimization.ElementType;

/**
 * The element tab of a basin element: basin and element names, the description and the
 * downstream connection. A junction has nothing more to edit; the editors of the other elements
 * extend it, reuse its four rows and add their own.
 */
public class ElementPanel extends BasinModelPanel implements ActionListener {
	protected BasinElement2 element;
	protected JLabel basinLabel;
	protected JLabel basinField;
	protected JButton basinSpacer;
	protected JLabel elementLabel;
	protected JLabel elementField;
	protected JButton elementSpacer;
	protected JLabel descriptionLabel;
	protected ModifiableTextField descriptionField;
	protected JButton descriptionButton;
	protected JLabel downstreamLabel;
	protected ModifiableComboBox downstreamCombo;
	protected JButton downstreamSpacer;
	/**
	 * Set while the widgets are filled from the model; their action events are ignored then.
	 */
	private boolean updating = true;

	public ElementPanel(BasinElement2 element, BasinModel model) {
		super(model);
		this.element = element;
		buildBaseComponents();
		layoutRows(4);
		enableBaseComponents();
		updating = false;
	}

	private void buildBaseComponents() {
		JLabel[] header = basinHeader();
		basinLabel = header[0];
		basinField = header[1];
		basinSpacer = spacer();
		elementLabel = label("Element_Name_L", "Element_Name_TT");
		elementField = new JLabel(element.getName());
		bold(elementLabel, elementField);
		elementSpacer = spacer();
		descriptionLabel = label("Element_Description_L", "Element_Description_TT");
		descriptionField = new ModifiableTextField(text(element.getDescription()), FieldTypes.DESCRIPTION.getType());
		descriptionButton = new JButton("...");
		descriptionButton.setToolTipText(Messages.getMessage("Element_Description_Button_TT"));
		descriptionButton.setActionCommand("description");
		descriptionButton.addActionListener(this);
		downstreamLabel = label("Element_Downstream_L", "Element_Downstream_TT");
		downstreamCombo = new ModifiableComboBox(FieldTypes.COMBO.getType());
		loadDownstreamChoices();
		selectDownstream();
		downstreamSpacer = spacer();
	}

	/**
	 * Lays the panel out again in the given number of three-cell rows, the element's four rows first.
	 */
	final void layoutRows(int rows) {
		removeAll();
		formLayout(rows, 3);
		addBaseComponents();
	}

	/**
	 * Adds the four rows of the element, three cells each.
	 */
	protected void addBaseComponents() {
		add(basinLabel);
		add(basinField);
		add(basinSpacer);
		add(elementLabel);
		add(elementField);
		add(elementSpacer);
		add(descriptionLabel);
		add(descriptionField);
		add(descriptionButton);
		add(downstreamLabel);
		add(downstreamCombo);
		add(downstreamSpacer);
	}

	/**
	 * Lists every element the element can flow to: neither itself nor one of its upstream
	 * elements, sorted, with the no-connection entry first.
	 */
	protected void loadDownstreamChoices() {
		loadDownstreamChoices(element, basinModel, downstreamCombo);
	}

	static void loadDownstreamChoices(BasinElement2 element, BasinModel basinModel, ModifiableComboBox downstreamCombo) {
		Vector<String> names = new Vector<String>();
		List all = basinModel.getElements(ElementType.ALL);
		for (int i = 0; i < all.size(); i++) {
			BasinElement2 e = (BasinElement2) all.get(i);
			if (e == element || element.hasUpstreamNamed(e.getName()))
				continue;
			names.add(e.getName());
		}
		Collections.sort(names, ModelSettings.getNameComparator());
		names.add(0, Messages.getMessage("Element_Downstream_None"));
		downstreamCombo.setModel(new DefaultComboBoxModel<String>(names));
	}

	protected void selectDownstream() {
		selectDownstream(element, downstreamCombo);
	}

	static void selectDownstream(BasinElement2 element, ModifiableComboBox downstreamCombo) {
		BasinElement2 down = element.getDownstreamElement();
		String name = down == null ? Messages.getMessage("Element_Downstream_None") : down.getName();
		downstreamCombo.setSelectedItem(name);
		downstreamCombo.setText(name);
	}

	public BasinElement2 getElement() {
		return element;
	}

	public BasinModel getBasinModel() {
		return basinModel;
	}

	public void setUpdating(boolean b) {
		updating = b;
	}

	/**
	 * Enables the description and the downstream connection only when the basin model can be
	 * edited.
	 */
	public void updateEnabledState() {
		enableBaseComponents();
	}

	/** Not overridable: the constructor calls it before a subclass has built its fields. */
	private void enableBaseComponents() {
		boolean editable = basinModel.isWritable();
		descriptionField.setEnabled(editable);
		descriptionButton.setEnabled(editable);
		downstreamCombo.setEnabled(editable);
	}

	@Override
	public boolean isEditable() {
		return basinModel.isWritable();
	}

	/**
	 * Stores the description and the downstream connection in the element.
	 * @return false when the chosen downstream element cannot be connected
	 */
	public boolean isValidState(boolean notify) {
		return storeBase(element, basinModel, descriptionField, downstreamCombo, notify);
	}

	static boolean storeBase(BasinElement2 element, BasinModel basinModel, ModifiableTextField descriptionField,
			ModifiableComboBox downstreamCombo, boolean notify) {
		if (descriptionField.isModified())
			element.setDescription(descriptionField.getText());
		descriptionField.resetText(text(element.getDescription()));
		String choice = (String) downstreamCombo.getSelectedItem();
		BasinElement2 old = element.getDownstreamElement();
		String none = Messages.getMessage("Element_Downstream_None");
		if (choice == null || !downstreamCombo.isModified() || (old != null && ModelSettings.getNameComparator().compare(old.getName(), choice) == 0)
				|| (old == null && choice.equals(none)))
			return true;
		if (old != null)
			old.removeConnection(element);
		int status = 0;
		if (!choice.equals(none))
			status = basinModel.connectElements(element.getName(), choice, notify);
		if (status != 0 && old != null)
			basinModel.connectElements(element.getName(), old.getName(), notify);
		selectDownstream(element, downstreamCombo);
		return status == 0;
	}

	/**
	 * Stores the edits of the panel in the element; the element editors add their own values.
	 */
	public boolean validateElement() {
		return isValidState(true);
	}

	@Override
	public boolean applyChanges() {
		updating = true;
		try {
			return validateElement();
		} finally {
			updating = false;
		}
	}

	@Override
	public void refresh() {
		if (!disposed)
			refreshAll();
	}

	/**
	 * Shows the element's description and downstream connection again.
	 */
	public void refreshAll() {
		SwingUtilities.invokeLater(new ElementRefreshTask(this));
	}

	final void refreshBase() {
		updating = true;
		elementField.setText(element.getName());
		descriptionField.resetText(text(element.getDescription()));
		loadDownstreamChoices();
		selectDownstream();
		updating = false;
	}

	public void updateName(String basinName) {
		SwingUtilities.invokeLater(new ElementRefreshTask(this, basinName));
	}

	/** Elements were added, removed or renamed; once this element itself is gone (deleted or cut) its editor shows nothing more. */
	public void refreshElements() {
		if (basinModel.getElement(element.getName()) != element)
			disposed = true;
		else
			refreshAll();
	}

	/**
	 * A method chosen in one of the boxes is given to the element at once, so that the tabs of
	 * the element's methods follow the choice.
	 */
	final void applyOnChoice(ModifiableComboBox... boxes) {
		for (ModifiableComboBox box : boxes) {
			box.setActionCommand("method");
			box.addActionListener(this);
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (disposed || updating)
			return;
		if ("method".equals(e.getActionCommand())) {
			// the box counts itself changed only once its action is over
			ModifiableComboBox box = (ModifiableComboBox) e.getSource();
			box.updateHighlight(box.getSelectedItem());
			apply();
		} else if ("description".equals(e.getActionCommand())) {
			DescriptionDialog dialog = new DescriptionDialog(frame, descriptionField, element.getName(),
					Messages.getMessage("Element_Description_L"));
			dialog.initialize();
			dialog.display(true);
		}
	}

	@Override
	public void dispose() {
		releaseName();
		disposed = true;
	}
}
