package hms.gui.basin;

import hms.model.basin.BasinModel;
import hms.model.basin.SedimentReach;

/**
 * The view of a reach that does no routing: the outflow is the inflow, so there is nothing to
 * edit and no tab shows it.
 */
public class ReachNoneView extends BasinEditorBase {

	public ReachNoneView(SedimentReach reach, BasinModel model) {
		super(reach, model);
	}
}
