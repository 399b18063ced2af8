package hms.gui.basin;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;

/**
 * Base of the loss editors of a subbasin. It holds the subbasin and its basin model, builds the
 * header row that shows the basin model's name and follows renames of the basin model and of the
 * subbasin.
 */
public abstract class ViewPanel extends BasinModelPanel {
	protected Subbasin2 subbasin;
	protected Subbasin2 element;
	/**
	 * The basin model, read for whether it can be edited.
	 */
	protected BasinModel viewState;
	protected BasinModel access;
	/**
	 * The subbasin's name as last shown.
	 */
	protected String currentName;
	/**
	 * The header row: caption, the basin model's name and a hidden spacer, also known by the names
	 * the grid editors use.
	 */
	protected JLabel titlePanel;
	protected JLabel statusPanel;
	/**
	 * The basin model's name in the header row (statusPanel) under the name InitTextUpdater uses.
	 */
	protected JLabel textField;
	protected JComponent notesPanel;
	protected JComponent errorIcon;
	protected JComponent warningIcon;
	protected JComponent infoIcon;

	public ViewPanel(Subbasin2 subbasin, BasinModel model) {
		super(model);
		this.subbasin = subbasin;
		element = subbasin;
		viewState = model;
		access = model;
		currentName = subbasin.getName();
	}

	protected abstract void onModelChanged(Subbasin2 subbasin);

	/**
	 * Builds the header row.
	 */
	public void buildUi() {
		JLabel[] header = basinHeader();
		titlePanel = header[0];
		statusPanel = header[1];
		textField = statusPanel;
		notesPanel = spacer();
		errorIcon = titlePanel;
		warningIcon = statusPanel;
		infoIcon = notesPanel;
	}

	public void buildLayout() {
		buildUi();
	}

	/**
	 * The name of the subbasin the panel edits.
	 */
	public String getDataName() {
		return subbasin.getName();
	}

	@Override
	public boolean isEditable() {
		return basinModel.isWritable();
	}

	@Override
	public boolean applyChanges() {
		return saveToModel();
	}

	public boolean saveToModel() {
		return applyValues();
	}

	/**
	 * Writes the edits to the loss method; the editors override it.
	 */
	public boolean applyValues() {
		return true;
	}

	@Override
	public void refreshFromModel() {
		refreshAllValues();
	}

	/**
	 * Shows the loss method's current values; the editors override it.
	 */
	public void refreshAllValues() {
	}

	/**
	 * Told when a value of the loss method changes.
	 */
	public void onValueChanged(String property) {
		refresh();
	}

	/**
	 * Told when the subbasin is renamed or becomes ready.
	 */
	public void updateDescription(String name) {
		currentName = name;
		updateLabel(name);
	}

	/**
	 * Shows the subbasin's new name; editors that show it override this.
	 */
	public void updateLabel(String label) {
	}

	public void updateName(String basinName) {
		SwingUtilities.invokeLater(new InitTextUpdater(this, basinName));
	}

	public void refreshElements() {
		if (subbasin != null && !subbasin.getName().equals(currentName))
			updateDescription(subbasin.getName());
	}
}
