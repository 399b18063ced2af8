package hms.gui.basin;

import javax.swing.JLabel;

import hms.model.precip.BasinModel;

/**
 * Base of the tabs of a meteorologic model: holds the model and shows its name in the first row.
 */
public abstract class TankViewHandler extends BaseDataPanel {
	protected BasinModel model;
	protected JLabel caption;
	/**
	 * Shows the meteorologic model's name.
	 */
	protected JLabel label;

	protected TankViewHandler(BasinModel model) {
		this.model = model;
		caption = label("Met_Name");
		label = new JLabel(model.getName());
		bold(caption, label);
	}

	/**
	 * The name of the meteorologic model the tab shows.
	 */
	public String getElementName() {
		return model.getName();
	}
}
