package hms.model.precip;

import hec.heclib.util.doubleContainer;

import ralmeZo.Interpolation;

/**
 * Calculates evaporation of surface water from properties of the air.
 * 
 */
public class EvaporationCalculator {
	/**
	 * Temperatures of the air used to determine the density of water. Set must
	 * be monotonically increasing.
	 */
	private static final double[] TEMPERATURES = {0f, 5f, 10f, 15f, 20f, 25f, 30f, 35f, 40f, 45f, 50f, 55f, 60f, 65f, 70f};


	/**
	 * Densities of water used to calculate evaporation.  Values in kg/m^3.
	 */
	private static final double[] DENSITIES = {1000f, 1000f, 1000f, 999f, 998f, 997f, 996f, 994f, 992f, 990f, 988f, 986f, 983f, 981f,
		978f};

	/**
	 * One buffer serves all instances. Each call clears and refills it, so calls must not run
	 * concurrently.
	 */
	private static StringBuffer interpolationBuffer;

	/**
	 * Enhancement coefficient for evaporation.
	 */
	private double coefficient;

	static {
		interpolationBuffer = new StringBuffer();
	}

	/**
	 * coefficient starts at 0, so computeEvaporation returns 0 for defined inputs until this is
	 * called.
	 */
	public void setCoefficient(double val) {
		this.coefficient = val;
	}

	/**
	 * Returns the amount of evaporation from a water surface calculated using
	 * the given parameters.
	 * 
	 * @param temperature
	 *            temperature of the air in degrees Celsius.
	 * @param incidentRadiation
	 *            rate that solar energy reaches the ground in watts.
	 * @param timeFactor
	 *            total time of period over which to compute evaporation in
	 *            hours.
	 * @param basinArea
	 *            area of the surface in square kilometers.
	 * @return the evaporation, 0 below freezing, or the undefined value if an
	 *         input is undefined
	 */
	public double computeEvaporation(double temperature, double incidentRadiation, double timeFactor, double basinArea) {
		// This value marks an undefined input and is returned unchanged. basinArea is not checked.
		if ((temperature == -3.4028234663852886E38) || (incidentRadiation == -3.4028234663852886E38)
				|| (timeFactor == -3.4028234663852886E38))
			return -3.4028234663852886E38;

		if (temperature < 0)
			return 0;

		double epsilon = 0.622;

		// Barometric pressure
		double barometricPressure = 101705.2;

		// Latent heat of vaporization
		double lambda = 2500800f - 2370f * temperature;

		// Psychrometric constant
		double gamma = (barometricPressure / (epsilon * lambda));

		// Vapor pressure of water at a specified temperature

		double phi = 17.27;
		double B = 237.3;

		// At 20 °C: exp(17.27*20/257.3) ≈ 3.828, so es ≈ 2.338, and delta below ≈
		// 4099*2.338/257.3² ≈ 0.145.
		double es = (0.6108) * (Math.exp((phi * temperature) / (temperature + B)));

		// Slope of vapor pressure curve at temperature T
		double delta = 4099f * es / Math.pow(temperature + B, 2f);

		// Water density
		doubleContainer density = new doubleContainer();

		if (temperature < TEMPERATURES[0]) {
			density.value = DENSITIES[0];
		}
		else {
			// The buffer is cleared first so text left by an earlier call does not carry into this
			// one.
			interpolationBuffer.delete(0, interpolationBuffer.length());
			int[] warnings = new int[1];
			Interpolation.interpolate(TEMPERATURES.length, TEMPERATURES, DENSITIES, temperature, density, interpolationBuffer, warnings);
		}

		// Converts incident radiation from watts to m/hr.
		double incident = (1000f * incidentRadiation * basinArea) / (lambda * density.value);

		return ((coefficient * delta * incident) / (delta + gamma)) * timeFactor;
	}

}
