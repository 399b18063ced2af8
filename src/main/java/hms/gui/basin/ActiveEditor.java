package hms.gui.basin;

import hms.model.precip.BasinModel;

/**
 * Base of the editors of a meteorologic model's settings shown in the model's tabs.
 */
public abstract class ActiveEditor extends BaseDataPanel {
	protected BasinModel model;

	protected ActiveEditor(BasinModel model) {
		this.model = model;
	}

	public String getElementName() {
		return model.getName();
	}

	public BasinModel getMetModel() {
		return model;
	}

	/**
	 * The name of the item the editor shows, by which its tab is closed.
	 */
	public String getLabel() {
		return getElementName();
	}

	@Override
	public boolean isEditable() {
		return model.isWritable();
	}
}
