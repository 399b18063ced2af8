/*
 * An erosion limit that never restricts bed erosion. Validation finds no errors and no properties
 * are read.
 */
package hms.model.basin.sediment;

import java.util.List;

/** No limit on bed erosion. */
public class NoErosionLimit extends ErosionLimit
{
	public NoErosionLimit()
	{
		super();
	}

	public NoErosionLimit(NoErosionLimit source)
	{
		super();
	}

	public ErosionLimitMethod getLimitMethod()
	{
		return ErosionLimitMethod.NONE;
	}

	public int validate()
	{
		return 0;
	}

	public void readProperties(List properties)
	{
	}

	public double computeLimit(double erosion, double diameter, double timeStep)
	{
		// Returns 1e20 whatever the erosion, diameter or time step.
		return 1.0e20;
	}
}
