package hms.gui.basin;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import hms.model.basin.BasinModel;

/**
 * Base of the editors of a part of a basin model: holds the basin model, follows its renames until
 * released, and builds the header row that shows its name.
 */
public abstract class BasinModelPanel extends BaseDataPanel implements BasinNameOwner {
	protected BasinModel basinModel;
	private BasinNameListener2 nameListener;
	protected boolean released;

	protected BasinModelPanel(BasinModel model) {
		basinModel = model;
		nameListener = new BasinNameListener2(this, this, model);
	}

	public String getProjectName() {
		return basinModel.getName();
	}

	/**
	 * The header row's bold caption and the basin model's name, in that order.
	 */
	JLabel[] basinHeader() {
		JLabel caption = label("Element_BasinName_L", "Element_BasinName_TT");
		JLabel name = new JLabel(basinModel.getName());
		name.setHorizontalAlignment(SwingConstants.LEADING);
		bold(caption, name);
		return new JLabel[] { caption, name };
	}

	@Override
	public void dispose() {
		release();
		super.dispose();
	}

	/**
	 * Detaches the basin model listener; the element and model are kept for queued updates.
	 */
	public void release() {
		releaseName();
		released = true;
	}

	/**
	 * Stops following the basin model's renames.
	 */
	void releaseName() {
		if (nameListener != null) {
			nameListener.dispose();
			nameListener = null;
		}
	}
}
