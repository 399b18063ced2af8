// Stand-in for the outside sediment library sedlib (not obtainable): water viscosity, particle fall
// velocity by the methods the callers name (Report 12, Rubey, Toffaleti, Van Rijn) and the bed shear
// stress of a cohesive bed. SI units: diameters in mm, lengths in m, velocities in m/s.
package sedlib;

public class Util
{
	static final double G = 9.81;

	/** Kinematic viscosity of water (m2/s) at the temperature (deg C). */
	public static double a(double temperature)
	{
		return 1.79e-6 / (1.0 + 0.03368 * temperature + 0.000221 * temperature * temperature);
	}

	/**
	 * Fall velocity (m/s) of a natural grain by the Report 12 method: the drag coefficient of
	 * natural grains, 24 / Re + 1.5, balanced against the submerged weight.
	 */
	public static double a(double diameter, double temperature, double specificGravity)
	{
		double d = diameter / 1000.0;
		double b = 24.0 * a(temperature) / d;
		double r = 4.0 / 3.0 * (specificGravity - 1.0) * G * d;
		// 1.5 w^2 + b w - r = 0
		return (-b + Math.sqrt(b * b + 6.0 * r)) / 3.0;
	}

	/**
	 * Fall velocity (m/s) by Rubey's formula, by the drag law of quartz spheres used by Toffaleti,
	 * or by Van Rijn's three ranges; Stokes' law when no method is chosen. viscosity in m2/s.
	 */
	public static double a(double diameter, double viscosity, double temperature, double specificGravity,
		boolean rubey, boolean toffaleti, boolean vanRijn)
	{
		double d = diameter / 1000.0;
		double s1 = specificGravity - 1.0;
		double stokes = s1 * G * d * d / (18.0 * viscosity);
		if (rubey) {
			double k = 36.0 * viscosity * viscosity / (G * d * d * d * s1);
			return (Math.sqrt(2.0 / 3.0 + k) - Math.sqrt(k)) * Math.sqrt(s1 * G * d);
		}
		if (vanRijn) {
			if (d < 1.0e-4)
				return stokes;
			if (d <= 1.0e-3)
				return 10.0 * viscosity / d * (Math.sqrt(1.0 + 0.01 * s1 * G * d * d * d / (viscosity * viscosity)) - 1.0);
			return 1.1 * Math.sqrt(s1 * G * d);
		}
		if (toffaleti) {
			// Clift-Gauvin drag of a sphere, solved by iteration from Stokes' law.
			double w = stokes;
			for (int i = 0; i < 100; i++) {
				double re = Math.max(w * d / viscosity, 1.0e-10);
				double cd = 24.0 / re * (1.0 + 0.15 * Math.pow(re, 0.687)) + 0.42 / (1.0 + 42500.0 * Math.pow(re, -1.16));
				double next = Math.sqrt(4.0 / 3.0 * s1 * G * d / cd);
				w = 0.5 * (w + next);
				if (Math.abs(next - w) < 1.0e-9)
					break;
			}
			return w;
		}
		return stokes;
	}

	/**
	 * Shear stress (N/m2) on a smooth cohesive bed under the mean velocity and depth, from the
	 * depth-averaged smooth-wall log law V / u* = 2.5 ln(u* h / nu) + 3.0. The reach length and the
	 * adjusted flag are part of the library's interface and do not enter the law.
	 */
	public static double a(double velocity, double depth, double length, double viscosity, double waterDensity,
		boolean adjusted)
	{
		if (velocity <= 0.0 || depth <= 0.0)
			return 0.0;
		double ustar = velocity / 20.0;
		for (int i = 0; i < 50; i++) {
			double r = 2.5 * Math.log(Math.max(ustar * depth / viscosity, 1.01)) + 3.0;
			ustar = velocity / Math.max(r, 1.0);
		}
		return waterDensity * ustar * ustar;
	}
}
