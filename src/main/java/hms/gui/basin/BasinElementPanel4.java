package hms.gui.basin;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import hms.model.basin.BasinModel;
import hms.model.basin.SedimentReach;

/**
 * Base of the sediment editors of a reach: holds the reach and its basin model, builds the header
 * that shows the basin model's name and a note label for messages from the model.
 */
public abstract class BasinElementPanel4 extends BasinModelPanel {
	protected SedimentReach element;
	protected JLabel headerLabel;
	protected JLabel headerComponent;
	protected JLabel noteLabel;

	public BasinElementPanel4(SedimentReach reach, BasinModel model) {
		super(model);
		element = reach;
	}

	public void buildComponents() {
		JLabel[] header = basinHeader();
		headerLabel = header[0];
		headerComponent = header[1];
		noteLabel = new JLabel(" ");
	}

	public void buildUI() {
		buildComponents();
	}

	/**
	 * Builds the panel of an editor that has no own widgets.
	 */
	public void initialize() {
		buildComponents();
	}

	@Override
	public boolean isEditable() {
		return isModifiable() && basinModel.isWritable();
	}

	public boolean isModifiable() {
		return true;
	}

	@Override
	public void refreshFromModel() {
		syncFromModel();
	}

	public void syncFromModel() {
		refreshValues();
	}

	@Override
	public void setMessage(String message) {
		SwingUtilities.invokeLater(new NoteUpdater(this, message));
	}

	public void updateName(String basinName) {
		SwingUtilities.invokeLater(new HeaderComponentTask(this, basinName));
	}

	public void refreshElements() {
		refresh();
	}

	/**
	 * Called when the tab of the editor is closed.
	 */
	public void onClosed() {
		dispose();
	}

	@Override
	public void dispose() {
		releaseName();
		disposed = true;
	}
}
