package hms.model.basin.hydraulics;

import hms.ParamValue;
import hms.model.basin.GageHolder;

/**
 * Flow over a weir, Q = C L H^1.5 with H the head above the crest, reduced for submergence when
 * the tailwater stands above the crest (Villemonte: (1 - (Ht/H)^1.5)^0.385). Elevations and flows
 * are in metric compute units.
 */
public class RatingTable
{
	private int unitSystem;
	private int timeStep;
	private ParamValue coefficient;
	private ParamValue crestElevation;
	private ParamValue crestLength;
	private double tailwater = HydraulicElement.MISSING;

	public RatingTable(int unitSystem)
	{
		this.unitSystem = unitSystem;
	}

	public void setCoefficient(ParamValue value)
	{
		coefficient = new ParamValue(value);
	}

	public void setCrestElevation(ParamValue value)
	{
		crestElevation = new ParamValue(value);
	}

	public void setCrestLength(ParamValue value)
	{
		crestLength = new ParamValue(value);
	}

	public void setUnitSystem(int system)
	{
		unitSystem = system;
		if (coefficient != null) coefficient.setUnitSystem(system);
		if (crestElevation != null) crestElevation.setUnitSystem(system);
		if (crestLength != null) crestLength.setUnitSystem(system);
	}

	public void setTimeStep(int step)
	{
		timeStep = step;
	}

	/** The tailwater elevation used by the flows that take none; MISSING for no tailwater. */
	public void setTailwater(double elevation)
	{
		tailwater = elevation;
	}

	/** Ratio of the submerged to the free flow; 1 without tailwater above the crest. */
	public double getSubmergenceFactor(double tailwater, double crest, double headwater)
	{
		double head = headwater - crest;
		if (tailwater == HydraulicElement.MISSING || tailwater <= crest || head <= 0.0) {
			return 1.0;
		}
		double ratio = (tailwater - crest) / head;
		if (ratio >= 1.0) {
			return 0.0;
		}
		return Math.pow(1.0 - Math.pow(ratio, 1.5), 0.385);
	}

	/** The free flow over the crest at the headwater elevation. */
	public double computeFreeFlow(double crest, double headwater)
	{
		double head = headwater - crest;
		if (head <= 0.0 || coefficient == null || crestLength == null) {
			return 0.0;
		}
		return coefficient.getMetricValue().value() * crestLength.getMetricValue().value() * Math.pow(head, 1.5);
	}

	/** The flow at the time step over the crest, against the tailwater last set. */
	public double computeFlow(int step, double crest, double headwater)
	{
		timeStep = step;
		return computeFreeFlow(crest, headwater) * getSubmergenceFactor(tailwater, crest, headwater);
	}

	/**
	 * The flow at the headwater over the crest set for the table. With a tailwater rating the
	 * tailwater follows the flow, and the two are iterated to agreement; otherwise the given
	 * tailwater is used.
	 */
	public double computeFlow(double headwater, double tailwater, GageHolder tailwaterRating)
	{
		if (crestElevation == null) {
			return HydraulicElement.MISSING;
		}
		double crest = crestElevation.getMetricValue().value();
		double free = computeFreeFlow(crest, headwater);
		if (tailwaterRating == null) {
			return free * getSubmergenceFactor(tailwater, crest, headwater);
		}
		double q = free;
		for (int i = 0; i < 50; i++) {
			double stage = tailwaterRating.lookupStage(q, false);
			if (stage == HydraulicElement.MISSING) {
				return HydraulicElement.MISSING;
			}
			double next = 0.5 * (q + free * getSubmergenceFactor(stage, crest, headwater));
			if (Math.abs(next - q) <= 1.0e-6 * Math.max(1.0, free)) {
				return next;
			}
			q = next;
		}
		return q;
	}
}
