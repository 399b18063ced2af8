package hms.gui.basin;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;

/**
 * Base of the editors of the kinematic wave transform of a subbasin (channel, collectors,
 * planes). It holds the subbasin and its basin model, builds the header row that shows the basin
 * model's name, and follows renames of the basin model and of the subbasin.
 */
public abstract class StatusPanel extends BasinModelPanel {
	/**
	 * The basin model, read for whether it can be edited.
	 */
	protected BasinModel settings;
	protected Subbasin2 basinElement;
	/**
	 * The subbasin under the name the collector editors use.
	 */
	protected Subbasin2 linearUnitsListener;
	/**
	 * Caption and value of the header row: the basin model's name.
	 */
	protected JLabel statusCaption;
	protected JLabel statusLabel;
	/**
	 * The header caption and value under the names the collector editors use.
	 */
	protected JLabel sedimentParameterListener;
	protected JLabel header;
	/**
	 * The three cells of the header row under the names the channel editor uses: caption, value
	 * and a hidden spacer for the button column.
	 */
	protected JComponent headerLeft;
	protected JComponent headerMiddle;
	protected JComponent headerRight;

	public StatusPanel(Subbasin2 subbasin, BasinModel model) {
		super(model);
		basinElement = subbasin;
		linearUnitsListener = subbasin;
		settings = model;
	}

	/**
	 * Builds the header row.
	 */
	public void buildComponents() {
		JLabel[] row = basinHeader();
		statusCaption = row[0];
		statusLabel = row[1];
		sedimentParameterListener = statusCaption;
		header = statusLabel;
		headerLeft = statusCaption;
		headerMiddle = statusLabel;
		headerRight = spacer();
	}

	public void buildForm() {
		buildComponents();
	}

	@Override
	public boolean isEditable() {
		return basinModel.isWritable();
	}

	/**
	 * Writes the edits; the plane editors write them while they check them.
	 */
	@Override
	public boolean save() {
		return validateInput();
	}

	@Override
	public void refreshValues() {
		refreshAll();
	}

	/**
	 * Shows the subbasin's current values; the editors override it.
	 */
	public void refreshAll() {
	}

	/**
	 * Told when the basin model is renamed.
	 */
	public void updateName(String basinName) {
		setCaption(basinName);
	}

	public void setCaption(String title) {
		setStatus(title);
	}

	public void setStatus(String status) {
		SwingUtilities.invokeLater(new StatusTextSetter(this, status));
	}

	/**
	 * Told when elements of the basin model are renamed or removed.
	 */
	public void refreshElements() {
		if (basinElement != null)
			updateTitle(basinElement.getName());
	}

	/**
	 * Shows the subbasin's new name; editors that show it override this.
	 */
	public void updateTitle(String title) {
	}
}
