package hec.lang;

public class ScaleBobz {
	private static double[] stepMultipliers = {1.0, 2.0, 5.0};

	//-----------------------------------------------------------------------
	// Constructors
	public ScaleBobz() {
		}
	
	//-----------------------------------------------------------------------
	// Utilities

	public static int scaleValues(
			int minIntervals, 
			int maxIntervals, 
			double dataMin, 
			double dataMax, 
			double[] axisVals) {
                                                       
		return ScaleBobz.scaleValues(
			minIntervals, 
			maxIntervals, 
			new double[]{1.0, 2.0, 5.0}, 
			0, 
			dataMin, 
			dataMax, 
			axisVals);
		}

	// Uses the user supplied step multipliers when nstepmult is positive,
	// otherwise the default multipliers 1, 2 and 5
	public static int scaleValues(
			int minIntervals, 
			int maxIntervals, 
			double[] stepMultipliers,
			int nstepmult,
			double dataMin, 
			double dataMax, 
			double[] axisVals) 
	{
		// Returned value
		int nOrds;
		
		// At most 10 user multipliers are read. The caller's array must hold min(10, nstepmult)
		// values.
		double[] stepMultiplierArray = new double[10];
		int nstepmult2, i, j, ifactor;
		double gmin, gmax, axstep, rangemu;
		int minInt, maxInt;
		double lowVal, highVal;

		boolean found_axis;

		// use user step multiplier choices if present
		if(nstepmult < 1) {
			nstepmult2 = 3;
			for(i=0; i<nstepmult2; i++) {
				stepMultiplierArray[i] = ScaleBobz.stepMultipliers[i];
			}
		} else {
			nstepmult2 = Math.min(10, nstepmult);
			for(i=0; i<nstepmult2; i++) {
				stepMultiplierArray[i] = stepMultipliers[i];
			}
		}
		// Returned when no step fits. axisVals[2] then holds the last step tried.
		nOrds = 10;

		// interval range to try
		if(minIntervals > 0) {
			minInt = minIntervals;
		} else {
			minInt = 10;
		}
		if(maxIntervals > 0) {
			if(maxIntervals >= minInt) {
				maxInt = maxIntervals;
			} else {
				maxInt = minInt;
			}
		} else {
			maxInt = minInt;
		}

		// order the data limits, widen a zero range and pad the lower limit slightly
		if(dataMax < dataMin) {
			lowVal = dataMax;
			highVal = dataMin;
		} else {
			lowVal = dataMin;
			highVal = dataMax;
		}
		if(Math.abs(highVal - lowVal) < 1.0e-19) {
			highVal = lowVal + 1.0;
		} else {
			// Lowers the low limit by 1e-7 of the range: 5 to 125 gives 4.999988.
			lowVal -= 0.0000001 * Math.abs(highVal - lowVal);
		}

		// step sizes are the multipliers scaled by 10**(-20..20)
           ifactor = -20;

           found_axis = false;

           // Steps run from small to large: each power of ten from -20 to 20 times each
           // multiplier. For each step, ordinate counts go from minInt to maxInt. The first fit
           // wins, so the finest step is kept. For 5 to 125 with 10 to 12 ordinates, step 10 falls
           // short at 114.99 and step 20 gives 0 to 180 with 10 ordinates.
           while (ifactor <= 20 && !found_axis) {

		for(j = 0; j < nstepmult2 && !found_axis; j++) {
           	axstep = stepMultiplierArray[j] * Math.pow(10, ifactor);
           	// axisVals needs at least 3 slots: axis min, axis max and step.
           	axisVals[2] = axstep;
              for(int k = minInt; k <= maxInt && !found_axis; k++) {
				gmin = lowVal;
				gmax = gmin + (k-1) * axstep;
				if(gmax > highVal) {
					rangemu = gmin/axstep;
                         	// Math.floor rounds down, so the axis start is a whole
                         	// number of steps.
                         	axisVals[0] = ((int) Math.floor(rangemu)) * axstep;
                         	axisVals[1] = axisVals[0] + (k-1) * axstep;
					if(axisVals[1] > highVal) {
						found_axis = true;
						nOrds = k;
					}
				}
			}
		}
		ifactor++;
	}

		return nOrds;
	}
	
	//--------------------------------------------------------------------
	// Testing
	public static void main(String[] args) {
		int numOrds, numOrdsMin=10,numOrdsMax=12;
		double[] axisVals = new double[3];
		double minval=5.0, maxval=125.0;
		numOrds = ScaleBobz.scaleValues(numOrdsMin, numOrdsMax, minval, maxval, axisVals);

	}
}
