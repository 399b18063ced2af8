package hms.model.precip;

/**
 * Monthly evaporation from the surface of a reservoir of the basin, taken from the monthly
 * average evapotranspiration method of the meteorologic model.
 */
public class ReservoirEvaporation extends MonthlyEvapotranspiration {

	public ReservoirEvaporation(String reservoirName, int unitSystem) {
		super(reservoirName, unitSystem);
	}

	public ReservoirEvaporation(ReservoirEvaporation copy) {
		super(copy);
	}
}
