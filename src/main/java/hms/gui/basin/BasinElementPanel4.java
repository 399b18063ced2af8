package hms.gui.basin;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.model.basin.BasinModel;
import hms.model.basin.SedimentReach;

/**
 * Base of the sediment editors of a reach: holds the reach and its basin model, builds the header
 * that shows the basin model's name and a note label for messages from the model.
 */
public abstract class BasinElementPanel4 extends BaseDataPanel implements BasinNameOwner {
	protected BasinModel basinModel;
	protected SedimentReach element;
	protected JLabel headerLabel;
	protected JLabel headerComponent;
	protected JLabel noteLabel;
	private BasinNameListener2 nameListener;

	public BasinElementPanel4(SedimentReach reach, BasinModel model) {
		element = reach;
		basinModel = model;
		nameListener = new BasinNameListener2(this, this, model);
	}

	public void buildComponents() {
		Font font = getFont();
		Font bold = new Font(font.getName(), Font.BOLD, font.getSize());
		headerLabel = new JLabel(Messages.getMessage("Element_BasinName_L"));
		headerLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		headerLabel.setToolTipText(Messages.getMessage("Element_BasinName_TT"));
		headerLabel.setFont(bold);
		headerComponent = new JLabel(basinModel.getName());
		headerComponent.setHorizontalAlignment(SwingConstants.LEADING);
		headerComponent.setFont(bold);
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

	public String getProjectName() {
		return basinModel.getName();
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
		if (nameListener != null) {
			nameListener.dispose();
			nameListener = null;
		}
		disposed = true;
	}
}
