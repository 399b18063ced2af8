package hms.gui;

import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.RouteType;
import hms.model.basin.SedimentReach;
import hms.model.optimization.ElementType;

import java.util.List;

/** Sets the routing method of the selected reaches or, with none selected, of all of them. */
class ExtentsViewDialog extends ChangeMethodDialog
{
	ExtentsViewDialog(MainFrame owner, BasinModel basin, List selected)
	{
		super(owner, basin, selected, ElementType.REACH, "ChangeMethod_Routing", new Object[] {RouteType.KINEMATIC_WAVE, RouteType.LAG, RouteType.MODIFIED_PULS, RouteType.MUSKINGUM, RouteType.MUSKINGUM_CUNGE, RouteType.STRADDLE_STAGGER, RouteType.NONE});
	}

	protected void apply(BasinElement2 element, Object method)
	{
		((SedimentReach) element).setRoutingMethod((RouteType) method);
	}
}
