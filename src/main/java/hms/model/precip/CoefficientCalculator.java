package hms.model.precip;

/** Computes a value from four parameters using an evaporation calculator.
 */
public class CoefficientCalculator extends ValueHolder {
	/** The calculator used for the computation */
	EvaporationCalculator curve;
	/** First input to the calculation */
	double firstParameter;
	/** Second input to the calculation */
	double secondParameter;
	/** Third input to the calculation */
	double thirdParameter;
	/** Fourth input to the calculation */
	double fourthParameter;

	/** Constructor
	 */
	public CoefficientCalculator() {
		// The calculator is created once per instance and reused for every computation.
		curve = new EvaporationCalculator();
	}

	/** Cleans up memory prior to dereferencing.
	 */
	@Override
	public void reset() {
		super.reset();
		// After reset the calculator is null, so addSample and getValue must not be called again.
		curve = null;
	}

	/** Sets the coefficient of the calculator.
	 * @param t coefficient value
	 */
	protected void addSample(double t) {
		curve.setCoefficient(t);
	}

	/** Sets the first input.
	 * @param t first input value
	 */
	protected void setFirstParameter(double t) {
		firstParameter = t;
	}

	/** Sets the second input.
	 * @param p second input value
	 */
	protected void setSecondParameter(double p) {
		secondParameter = p;
	}

	/** Sets the third input.
	 * @param d third input value
	 */
	protected void setThirdParameter(double d) {
		thirdParameter = d;
	}

	/** Sets the fourth input.
	 * @param pe fourth input value
	 */
	protected void setFourthParameter(double pe) {
		fourthParameter = pe;
	}

	/** Computes and stores the value from the four inputs.
	 * @return computed value
	 */
	@Override
	public double getValue() {
		// Recomputes on every call from the current four inputs and also stores the result in
		// value.
		value = curve.computeEvaporation(firstParameter, secondParameter,
			thirdParameter, fourthParameter);
		return value;
	}
}
