/*
 * Erosion limit for the CHARACTERISTIC_LENGTH method, derived from the average velocity of the
 * hydraulics.
 */
package hms.model.basin.sediment;

import java.util.List;

public class CharacteristicLengthErosion extends ErosionLimit
{
	public CharacteristicLengthErosion()
	{
		super();
	}

	public CharacteristicLengthErosion(CharacteristicLengthErosion cle)
	{
		super();
	}

	@Override
	public ErosionLimitMethod getLimitMethod()
	{
		return ErosionLimitMethod.CHARACTERISTIC_LENGTH;
	}

	@Override
	public int validate()
	{
		return 0;
	}

	@Override
	public double computeLimit(double verticalVelocity, double timeLength, double originalErosion)
	{
		// The limit is (1.368 - exp(-1000 v / (30 T))) times verticalVelocity, where v is the
		// average velocity and T is timeLength; for example, v = 0 gives 0.368 times
		// verticalVelocity.
		return (1.368 - Math.exp((-getHydraulics().getAverageVelocity() * 1000d) / (30d * timeLength))) * verticalVelocity;
	}

	@Override
	public void readProperties(List properties)
	{
	}

}  //End of CharacteristicLengthErosion class definition
