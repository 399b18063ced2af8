package hms.gui.basin;


import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;

/**
 * Base of the sediment editors of a subbasin: holds the subbasin and its basin model, builds the
 * header that shows the basin model's name and a label for messages from the model.
 */
public abstract class BasinEditPanel extends BaseDataPanel {
	protected BasinModel basinModel;
	protected Subbasin2 subbasin;
	protected Subbasin2 element;
	protected JLabel headerComponent;
	protected JLabel subheaderComponent;
	protected JLabel label;

	public BasinEditPanel(Subbasin2 subbasin, BasinModel model) {
		this.subbasin = subbasin;
		element = subbasin;
		basinModel = model;
	}

	public void buildComponents() {
		headerComponent = label("Element_BasinName");
		subheaderComponent = new JLabel(basinModel.getName());
		subheaderComponent.setHorizontalAlignment(SwingConstants.LEADING);
		bold(headerComponent, subheaderComponent);
		label = new JLabel(" ");
	}

	public void buildUI() {
		buildComponents();
	}

	public String getProjectName() {
		return basinModel.getName();
	}

	@Override
	public void refreshFromModel() {
		updateFields();
	}

	public void updateFields() {
		refreshValues();
	}

	@Override
	public void setMessage(String message) {
		showStatus(message);
	}

	public void showStatus(String message) {
		SwingUtilities.invokeLater(new LabelTextUpdater(this, message));
	}
}
