package hms.gui.basin;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.SedimentReach;

/**
 * Base of the editors of one element of a basin model: holds the element and its basin model,
 * builds the header row that shows the basin model's name, and follows renames of the basin model
 * and of the element.
 */
public abstract class BasinEditorBase extends BaseDataPanel implements ActionListener, BasinNameOwner {
	protected BasinModel basinModel;
	protected BasinElement2 element;
	/**
	 * The element as a reach, or null when the element is not one.
	 */
	protected SedimentReach reach;
	protected JLabel headerLabel;
	protected JLabel headerField;
	protected JButton headerButton;
	/**
	 * Set while the panel builds its widgets or writes the model; action events are ignored then.
	 */
	protected boolean building = true;
	protected boolean saving;
	private BasinNameListener2 nameListener;

	public BasinEditorBase(BasinElement2 elem, BasinModel model) {
		element = elem;
		basinModel = model;
		if (elem instanceof SedimentReach)
			reach = (SedimentReach) elem;
		nameListener = new BasinNameListener2(this, this, model);
	}

	/**
	 * Builds the header row: the basin model's name and a hidden spacer for the button column.
	 */
	public void buildComponents() {
		Font font = getFont();
		Font bold = new Font(font.getName(), Font.BOLD, font.getSize());
		headerLabel = new JLabel(Messages.getMessage("Element_BasinName_L"));
		headerLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		headerLabel.setToolTipText(Messages.getMessage("Element_BasinName_TT"));
		headerLabel.setFont(bold);
		headerField = new JLabel(basinModel.getName());
		headerField.setHorizontalAlignment(SwingConstants.LEADING);
		headerField.setFont(bold);
		headerButton = new JButton();
		headerButton.setVisible(false);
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

	public String getProjectName() {
		return basinModel.getName();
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
			return saveChanges();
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
		SwingUtilities.invokeLater(new HeaderNameTask(this, basinName));
	}

	public void refreshElements() {
		if (element != null)
			setElementName(element.getName());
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

	/**
	 * Detaches the name listener; the element and model are kept for queued updates.
	 */
	public void release() {
		if (nameListener != null) {
			nameListener.dispose();
			nameListener = null;
		}
	}
}
