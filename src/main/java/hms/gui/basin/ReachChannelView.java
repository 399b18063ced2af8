package hms.gui.basin;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import hms.model.basin.BasinModel;
import hms.model.basin.SedimentReach;

/**
 * Base of the channel loss editors of a reach. It holds the reach and its basin model, builds the
 * header row that shows the basin model's name and follows renames of the basin model.
 */
public abstract class ReachChannelView extends BasinModelPanel {
	protected SedimentReach reach;
	protected JLabel captionField;
	/**
	 * Shows the basin model's name.
	 */
	protected JLabel statusField;

	public ReachChannelView(SedimentReach reach, BasinModel model) {
		super(model);
		this.reach = reach;
	}

	/**
	 * Builds the editor; it is called by the subclass constructor once its fields are set.
	 */
	public void initialize() {
		JLabel[] header = basinHeader();
		captionField = header[0];
		statusField = header[1];
	}

	@Override
	public boolean isEditable() {
		return basinModel.isWritable();
	}

	/**
	 * Shows a new value in the header.
	 */
	public void setValue(String value) {
		if (statusField != null)
			SwingUtilities.invokeLater(new PendingStatusText(this, value));
	}

	public void updateName(String basinName) {
		setValue(basinName);
	}

	public void refreshElements() {
		updateSelection(reach.getName());
	}

	/**
	 * Told when the reach or another element is renamed; editors that list elements override it.
	 */
	public void updateSelection(String name) {
	}

	/**
	 * Told when the editor is closed, before its listeners are detached.
	 */
	public void onClosed() {
	}

	@Override
	public void dispose() {
		onClosed();
		super.dispose();
	}
}
