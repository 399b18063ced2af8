package hms.model.basin.sediment;

import java.util.List;

/**
 * Deposition limited by settling: in a time step only the particles that fall through the water
 * depth at their fall velocity deposit, a fraction fall velocity * time step / depth of the excess.
 */
public class FallVelocityDeposition extends DepositionLimit
{
	public FallVelocityDeposition()
	{
		super();
	}

	public FallVelocityDeposition(FallVelocityDeposition source)
	{
		super(source);
	}

	public DepositionLimitMethod getLimitMethod()
	{
		return DepositionLimitMethod.FALL_VELOCITY;
	}

	public int validate()
	{
		return 0;
	}

	public void readProperties(List properties)
	{
	}

	/** deposit is the excess mass, diameter the grade's diameter (mm), timeStep in seconds. */
	public double computeLimit(double deposit, double diameter, double timeStep)
	{
		double fall = getOwner().computeFallVelocity(diameter);
		double depth = getOwner().getSubreachTable().getAverageValue();
		if (fall <= 0.0 || depth <= 0.0)
			return deposit;
		return deposit * Math.min(1.0, fall * timeStep / depth);
	}
}
