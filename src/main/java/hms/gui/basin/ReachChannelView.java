package hms.gui.basin;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.model.basin.BasinModel;
import hms.model.basin.SedimentReach;

/**
 * Base of the channel loss editors of a reach. It holds the reach and its basin model, builds the
 * header row that shows the basin model's name and follows renames of the basin model.
 */
public abstract class ReachChannelView extends BaseDataPanel implements BasinNameOwner {
	protected SedimentReach reach;
	protected BasinModel basinModel;
	protected JLabel captionField;
	/**
	 * Shows the basin model's name.
	 */
	protected JLabel statusField;
	private BasinNameListener2 nameListener;

	public ReachChannelView(SedimentReach reach, BasinModel model) {
		this.reach = reach;
		basinModel = model;
		nameListener = new BasinNameListener2(this, this, model);
	}

	/**
	 * Builds the editor; it is called by the subclass constructor once its fields are set.
	 */
	public void initialize() {
		Font font = getFont();
		Font bold = new Font(font.getName(), Font.BOLD, font.getSize());
		captionField = new JLabel(Messages.getMessage("Element_BasinName_L"));
		captionField.setHorizontalTextPosition(SwingConstants.RIGHT);
		captionField.setToolTipText(Messages.getMessage("Element_BasinName_TT"));
		captionField.setFont(bold);
		statusField = new JLabel(basinModel.getName());
		statusField.setHorizontalAlignment(SwingConstants.LEADING);
		statusField.setFont(bold);
	}

	public String getProjectName() {
		return basinModel.getName();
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
		if (nameListener != null) {
			nameListener.dispose();
			nameListener = null;
		}
		super.dispose();
	}
}
