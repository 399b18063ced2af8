package hms.model.basin.sediment;

import hms.model.basin.reach.OutflowWriter;

import java.util.List;

/** Sediment routing for the Soil and Water Assessment Tool (SWAT) method.
 */
public class SwatSedimentMethod extends SedimentRoute {
	
	public SwatSedimentMethod(SedimentManager owner) {
		super(owner);
	}
	
	/**
	 * Nothing is taken from original, because this method has no state of its own.
	 */
	public SwatSedimentMethod(SwatSedimentMethod original, SedimentManager owner) {
		super(owner);
	}

	public int getRouteOption() {
		return 0;
	}
	
	@Override
	public void initialize(int startIndex, int endIndex) {
		// Does nothing.
	}
	
	@Override
	public int computeConcentrations(int currentTimeIndex, double timeInterval, SizeDistribution rtgout,
			SizeDistribution tcout) {
		double Q = getRouteContext().getRouteState().getFlow();
		OutflowWriter owr = getRouteContext().getOutflowWriter();
		// W is the mean of the current and previous outflow over the interval. With Q at or below
		// zero, pfac is 0, so no mass moves to capacity and all of it stays.
		double W = .5 * (owr.getSelectedValue() + owr.getPreviousValue()) * timeInterval;
		double pfac;		// power coefficient
		if (Q > 0.) pfac = W / Q;
		else pfac = 0.;
		int ngrades = rtgout.getClassCount();
		// All sediment grades are treated alike and carried **as mass** rather than
		// concentration.
		for (int i = 0; i < ngrades; ++i) {
			double amass = rtgout.getMass(i);
			double tc = amass * pfac;
			// For example, mass 10 and pfac 0.4 give capacity 4, leaving 6. When pfac is above 1,
			// the remainder is clamped to 0.
			tcout.setMass(i, tc);		// Move this mass to transport capacity
			double tlost = Math.max(0., amass - tc);
			rtgout.setMass(i, tlost);	// Get rid of the excess
		}
		return 0;
	}
	
	@Override
	public void loadRecords(List recordList) {
		// This method has no parameters to read.
	}

	@Override
	public SedimentRouteMethod getRouteMethod() {
		return SedimentRouteMethod.SWAT;
	}

}
