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

	/** The surface excess of the step. */
	double getSurfaceExcess();

	double getSurfaceOutflow();

	/** The loss and the excess of the step. */
	double getLoss();

	double getExcess();

	// deficit and constant loss: moisture deficit, its fill ratio, and the two step rates
	double getDeficitValue();

	double getScaleValue();

	double getImperviousValue();

	double getConstantRateValue();

	// soil moisture accounting loss
	double getSoilStorage();

	double getSoilStoragePercent();

	double getSoilOutflow();

	double getSoilPercolationRate();

	/** The storage, outflow and inflow of a groundwater layer of a soil moisture loss, else null. */
	TripleValue getTriple(int layer);

	// the names the gridded canopy and surface accumulators use for the same values
	default double getTimeStep() {
		return getWeight();
	}

	default double getFlow() {
		return getCanopyStorage();
	}

	default double getPrimaryValue() {
		return getCanopySecondary();
	}

	default double getSecondaryValue() {
		return getCanopyPrimary();
	}

	default double getSurfaceIncrement() {
		return getSurfaceOutflow();
	}
}
