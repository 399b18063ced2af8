/*
 * A ChangeMethodDialog for subbasins. It supplies the loss methods offered in the combo box and,
 * for each element the base dialog picked, sets the chosen one as that subbasin's first loss rate
 * method.
 */
package hms.gui;

import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.basin.loss.LossMethod2;
import hms.model.optimization.ElementType;

import java.util.List;

/** Sets the loss method of the selected subbasins or, with none selected, of all of them. */
class ArrowViewDialog extends ChangeMethodDialog
{
	ArrowViewDialog(MainFrame owner, BasinModel basin, List selected)
	{
		super(owner, basin, selected, ElementType.SUBBASIN, "ChangeMethod_Loss", new Object[] {LossMethod2.DEFICIT_CONSTANT, LossMethod2.EXPONENTIAL, LossMethod2.GREEN_AND_AMPT, LossMethod2.GRIDDED_DEFICIT_CONSTANT, LossMethod2.GRIDDED_SCS, LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT, LossMethod2.INITIAL_CONSTANT, LossMethod2.SCS, LossMethod2.SMITH_PARLANGE, LossMethod2.SOIL_MOISTURE_ACCOUNT, LossMethod2.NONE});
	}

	/**
	 * The base dialog builds its element list with ElementType.SUBBASIN, and both casts here rely
	 * on that and on the combo holding LossMethod2 values.
	 */
	protected void apply(BasinElement2 element, Object method)
	{
		((Subbasin2) element).setLossRate1Method((LossMethod2) method);
	}
}
