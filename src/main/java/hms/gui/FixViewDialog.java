package hms.gui;

import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.optimization.ElementType;

import java.util.List;

/** Sets the baseflow method of the selected subbasins or, with none selected, of all of them. */
class FixViewDialog extends ChangeMethodDialog
{
	FixViewDialog(MainFrame owner, BasinModel basin, List selected)
	{
		super(owner, basin, selected, ElementType.SUBBASIN, "ChangeMethod_Baseflow", new Object[] {BaseflowMethod.RECESSION_MONTHLY, BaseflowMethod.STANDARD, BaseflowMethod.SMA, BaseflowMethod.BOUSSINESQ, BaseflowMethod.RECESSION, BaseflowMethod.NONE});
	}

	protected void apply(BasinElement2 element, Object method)
	{
		((Subbasin2) element).setBaseflowMethod((BaseflowMethod) method);
	}
}
