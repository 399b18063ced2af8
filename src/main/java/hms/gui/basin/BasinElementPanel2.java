package hms.gui.basin;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.model.basin.BasinModel;
import hms.model.basin.RoutingReach;

/**
 * Base of the editors of one structure of a reservoir: holds the reservoir and its basin model,
 * builds the header that shows the basin model's name and follows its renames.
 */
public abstract class BasinElementPanel2 extends BaseDataPanel implements BasinNameOwner {
	protected BasinModel basinModel;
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
	private BasinNameListener2 nameListener;

	public BasinElementPanel2(RoutingReach reach, BasinModel model) {
		this.reach = reach;
		basinModel = model;
		nameListener = new BasinNameListener2(this, this, model);
	}

	public void buildComponents() {
		Font font = getFont();
		Font bold = new Font(font.getName(), Font.BOLD, font.getSize());
		titleLabel = new JLabel(Messages.getMessage("Element_BasinName_L"));
		titleLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		titleLabel.setToolTipText(Messages.getMessage("Element_BasinName_TT"));
		titleLabel.setFont(bold);
		nameLabel = new JLabel(basinModel.getName());
		nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
		nameLabel.setFont(bold);
		statusLabel = new JLabel(" ");
	}

	public void buildUi() {
		buildComponents();
	}

	public String getProjectName() {
		return basinModel.getName();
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
		if (nameListener != null) {
			nameListener.dispose();
			nameListener = null;
		}
		disposed = true;
	}
}
