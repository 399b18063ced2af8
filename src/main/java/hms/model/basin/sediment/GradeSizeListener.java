/*
 * A registration whose callbacks for new maximum or minimum grade size arrays do nothing here.
 */
package hms.model.basin.sediment;

import hms.ParamValue;

public class GradeSizeListener extends ListenerRegistration
{
	public void onMaximumSizesChanged(ParamValue[] sizes)
	{	
	}

	public void onMinimumSizesChanged(ParamValue[] sizes)
	{	
	}
	
} // End of GradeSizeListener class.
