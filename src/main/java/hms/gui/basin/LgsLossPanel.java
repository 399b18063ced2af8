package hms.gui.basin;

import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;

/**
 * The gridded SCS curve number loss tab of a subbasin.
 */
public class LgsLossPanel extends ModelContext {

	public LgsLossPanel(Subbasin2 subbasin, BasinModel model) {
		super(subbasin, model);
	}
}
