package hms.model.basin;

import hms.ParamValue;

/**
 * Listener of a lateral weir diversion method; the handlers do nothing here.
 */
public class WeirDiverterListener extends BasinListener
{
	public WeirDiverterListener(WeirDiverter method)
	{
		super(method);
	}

	public void weirCoefficientChanged(ParamValue value)
	{
	}

	public void weirElevationChanged(ParamValue value)
	{
	}

	public void weirLengthChanged(ParamValue value)
	{
	}

	public void diverterTableChanged(String name)
	{
	}

	public void tailwaterTableChanged(String name)
	{
	}
}
