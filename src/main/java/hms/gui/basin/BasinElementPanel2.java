package hms.gui.basin;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import hms.model.basin.BasinModel;
import hms.model.basin.RoutingReach;

/**
 * Base of the editors of one structure of a reservoir: holds the reservoir and its basin model,
 * builds the header that shows the basin model's name and follows its renames.
 */
public abstract class BasinElementPanel2 extends BasinModelPanel {
	protected RoutingReach reach;
	/**
	 * Caption and value of the header row.
	 */
	protected JLabel titleLabel;
	protected JLabel nameLabel;
	/**
	 * Shows messages from the model.
	 */
	protected JLabel statusLabel;

	public BasinElementPanel2(RoutingReach reach, BasinModel model) {
		super(model);
		this.reach = reach;
	}

	public void buildComponents() {
		JLabel[] header = basinHeader();
		titleLabel = header[0];
		nameLabel = header[1];
		statusLabel = new JLabel(" ");
	}

	public void buildUi() {
		buildComponents();
	}

	@Override
	public boolean save() {
		return applyEdits();
	}

	public boolean applyEdits() {
		return commit();
	}

	public void updateName(String basinName) {
		SwingUtilities.invokeLater(new LabelTextUpdater2(this, basinName));
	}

	public void refreshElements() {
		refresh();
	}

	/**
	 * Told by a BasinNameListener when the reservoir is renamed.
	 */
	public void setElementName(String name) {
		refresh();
	}

	public void setStatus(String message) {
		SwingUtilities.invokeLater(new LabelTextUpdate2(this, message));
	}

	public void showStatus(String message) {
		setStatus(message);
	}

	@Override
	public void setMessage(String message) {
		setStatus(message);
	}

	@Override
	public void dispose() {
		releaseName();
		disposed = true;
	}
}
