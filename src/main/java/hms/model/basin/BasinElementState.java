package hms.model.basin;

/**
 * The state of one part of a subbasin computed on its own (a grid cell or an elevation band)
 * after a step, as the canopy, surface and loss accumulators weight and sum it. Depths are in the
 * internal (metric) units of the components.
 */
public interface BasinElementState {

	/** The area of the part, the weight of its values in the subbasin averages. */
	double getWeight();

	double getCanopyStorage();

	/** The canopy excess of the step. */
	double getCanopyPrimary();

	/** The canopy evaporation of the step. */
	double getCanopySecondary();

	double getSurfaceStorage();

	/** The surface step total. */
	double getSurfaceExcess();

	double getSurfaceOutflow();

	// the values of the loss model, under the loss model's names
	double getInfiltrationRate();

	double getDeficit();

	double getTotalLoss();

	double getLossIncrement();

	double getExcess();

	double getAbstractionDepth();

	double getRetentionCapacity();

	double getStorage();

	double getPercentImpervious();

	/** The storage, outflow and inflow of a groundwater layer of a soil moisture loss, else null. */
	TripleValue getTriple(int layer);
}
