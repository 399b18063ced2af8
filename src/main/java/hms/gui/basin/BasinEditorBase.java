package hms.gui.basin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.gui.DescriptionDialog;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.SedimentReach;
import hms.model.data.FieldTypes;

/**
 * Base of the editors of one element of a basin model: holds the element and its basin model,
 * builds the header row that shows the basin model's name, and follows renames of the basin model
 * and of the element.
 */
public abstract class BasinEditorBase extends BasinModelPanel implements ActionListener {
	protected BasinElement2 element;
	/**
	 * The element as a reach, or null when the element is not one.
	 */
	protected SedimentReach reach;
	protected JLabel headerLabel;
	protected JLabel headerField;
	/**
	 * The header's name label, where a renamed basin model's name is shown.
	 */
	protected JLabel textField;
	protected JButton headerButton;
	/**
	 * Set while the panel builds its widgets or writes the model; action events are ignored then.
	 */
	protected boolean building = true;
	protected boolean saving;
	/**
	 * The four rows of an element's tab, three cells each in row order: basin name label, name and
	 * spacer; element name label, name and spacer; description label, field and button; downstream
	 * label, choice and spacer. An editor that adds them to its layout edits the description and
	 * the downstream connection too.
	 */
	protected JComponent baseLabel1, baseField1, baseLabel2, baseField2, baseLabel3, baseField3;
	protected JComponent baseLabel4, baseField4, baseLabel5, baseField5, baseLabel6, baseField6;

	public BasinEditorBase(BasinElement2 elem, BasinModel model) {
		super(model);
		element = elem;
		if (elem instanceof SedimentReach)
			reach = (SedimentReach) elem;
		buildBaseComponents();
	}

	private void buildBaseComponents() {
		JLabel[] header = basinHeader();
		JLabel basin = header[0];
		JLabel basinName = header[1];
		JLabel name = label("Element_Name_L", "Element_Name_TT");
		JLabel elementName = new JLabel(element.getName());
		bold(name, elementName);
		ModifiableTextField description = new ModifiableTextField(ElementPanel.text(element.getDescription()),
				FieldTypes.DESCRIPTION.getType());
		JButton descriptionButton = new JButton("...");
		descriptionButton.setToolTipText(Messages.getMessage("Element_Description_Button_TT"));
		descriptionButton.addActionListener(e -> {
			DescriptionDialog dialog = new DescriptionDialog(frame, description, element.getName(),
					Messages.getMessage("Element_Description_L"));
			dialog.initialize();
			dialog.display(true);
		});
		ModifiableComboBox downstream = new ModifiableComboBox(FieldTypes.COMBO.getType());
		ElementPanel.loadDownstreamChoices(element, basinModel, downstream);
		ElementPanel.selectDownstream(element, downstream);
		boolean editable = basinModel.isWritable();
		description.setEnabled(editable);
		descriptionButton.setEnabled(editable);
		downstream.setEnabled(editable);
		textField = basinName;
		baseLabel1 = basin;
		baseField1 = basinName;
		baseLabel2 = spacer();
		baseField2 = name;
		baseLabel3 = elementName;
		baseField3 = spacer();
		baseLabel4 = label("Element_Description_L", "Element_Description_TT");
		baseField4 = description;
		baseLabel5 = descriptionButton;
		baseField5 = label("Element_Downstream_L", "Element_Downstream_TT");
		baseLabel6 = downstream;
		baseField6 = spacer();
	}

	/**
	 * Builds the header row: the basin model's name and a hidden spacer for the button column.
	 */
	public void buildComponents() {
		JLabel[] header = basinHeader();
		headerLabel = header[0];
		headerField = header[1];
		textField = headerField;
		headerButton = spacer();
		building = false;
	}

	public void buildUi() {
		buildComponents();
	}

	public void buildLayout() {
		buildComponents();
	}

	public void createComponents() {
		buildComponents();
	}

	public void setBuilding(boolean b) {
		building = b;
	}

	public void setSaving(boolean b) {
		saving = b;
	}

	@Override
	public boolean applyChanges() {
		saving = true;
		try {
			// The description and downstream rows are stored only by an editor that shows them.
			boolean base = baseField4.getParent() != this || ElementPanel.storeBase(element, basinModel,
					(ModifiableTextField) baseField4, (ModifiableComboBox) baseLabel6, true);
			return saveChanges() && base;
		} finally {
			saving = false;
		}
	}

	public boolean saveChanges() {
		return applyEdits();
	}

	public boolean applyEdits() {
		return save();
	}

	@Override
	public void refresh() {
		if (!disposed)
			refreshAll();
	}

	/**
	 * Re-reads every value of the element.
	 */
	public void refreshAll() {
		refreshFromModel();
	}

	/**
	 * Called by a BasinParameterListener when a parameter of the element changes.
	 */
	public void updateParameter(String value) {
		refresh();
	}

	/**
	 * Enables the widgets that edit the element only when its basin model can be edited.
	 */
	public void updateEnabledStates() {
		if (headerButton != null)
			headerButton.setEnabled(basinModel.isWritable());
	}

	public void actionPerformed(ActionEvent e) {
		if (disposed || building || saving)
			return;
		updateEnabledStates();
	}

	public void updateName(String basinName) {
		SwingUtilities.invokeLater(new SetTextTask2(this, basinName));
	}

	public void refreshElements() {
		if (element != null) {
			setElementName(element.getName());
			((JLabel) baseLabel3).setText(element.getName());
		}
	}

	/**
	 * Shows the element's new name; panels that show it override this.
	 */
	public void setElementName(String name) {
	}

	public void showError(String message) {
		displayStatus(message);
	}

	public void displayStatus(String message) {
		setMessage(message);
	}

	@Override
	public void dispose() {
		release();
		disposed = true;
	}
}
