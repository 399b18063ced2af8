package hms.model.basin.transform;

import hms.ParamValue;

/**
 * Observer of a Clark transform: told of each new time of concentration and storage coefficient.
 */
public class GrainDistribution extends Observer2 {

	public GrainDistribution(ClarkTransform clark) {
		super(clark);
	}

	public void timeOfConcentrationChanged(ParamValue value) {
	}

	public void storageCoefficientChanged(ParamValue value) {
	}
}
