package hms.gui;

import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.basin.sediment.SedimentMethod2;
import hms.model.optimization.ElementType;

import java.util.List;

/** Sets the erosion method of the selected subbasins or, with none selected, of all of them. */
class GridViewDialog extends ChangeMethodDialog
{
	GridViewDialog(MainFrame owner, BasinModel basin, List selected)
	{
		super(owner, basin, selected, ElementType.SUBBASIN, "ChangeMethod_Erosion", new Object[] {SedimentMethod2.BUILD_UP_WASH_OFF, SedimentMethod2.MUSLE, SedimentMethod2.NONE});
	}

	protected void apply(BasinElement2 element, Object method)
	{
		((Subbasin2) element).setErosionMethod((SedimentMethod2) method);
	}
}
