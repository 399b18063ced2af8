// Stand-in for the outside sediment library sedlib (not obtainable): the sediment transport
// potentials its callers name (Engelund-Hansen, Laursen-Copeland, Meyer-Peter Mueller, Toffaleti,
// Wilcock-Crowe, Yang) and the Krone deposition and Partheniades erosion of cohesive sediment. SI
// units: diameters in mm, lengths in m, velocities in m/s; potentials in tonnes per day over the
// channel width, not divided by the reach length. Where a slope argument is positive the shear
// velocity is sqrt(g R S); otherwise it comes from the mean velocity by the rough-bed log law. The
// final flag of the library's interface asks for English units; the stand-in works in SI.
package sedlib;

public class Transport
{
	private static final double G = Util.G;

	private static double shearVelocity(double velocity, double radius, double roughness, double slope)
	{
		if (slope > 0.0)
			return Math.sqrt(G * radius * slope);
		if (velocity <= 0.0 || radius <= 0.0)
			return 0.0;
		return velocity / Math.max(5.75 * Math.log10(12.2 * radius / roughness), 1.0);
	}

	/** Tonnes per day of a volume rate per width (m2/s) of grains over the width. */
	private static double tonnesPerDay(double rate, double width, double specificGravity, double waterDensity)
	{
		return rate * width * specificGravity * waterDensity * 86.4;
	}

	/** Engelund-Hansen: f' phi = 0.1 theta^2.5, with f' = 2 u*^2 / V^2. */
	public static double a(double diameter, double velocity, double depth, double width, double length,
		double specificGravity, double waterDensity, double slope, boolean english)
	{
		double d = diameter / 1000.0;
		double ustar = shearVelocity(velocity, depth, 2.5 * d, slope);
		if (ustar <= 0.0)
			return 0.0;
		double theta = ustar * ustar / ((specificGravity - 1.0) * G * d);
		double q = 0.05 * Math.pow(theta, 2.5) * Math.sqrt((specificGravity - 1.0) * G * d * d * d) * velocity * velocity / (ustar * ustar);
		return tonnesPerDay(q, width, specificGravity, waterDensity);
	}

	/**
	 * Laursen-Copeland: concentration by weight 0.01 (d/h)^(7/6) (tau'/tau_c - 1) f(u* /w), with the
	 * grain shear tau' = rho V^2 dm^(1/3) / (58 h^(1/3)), tau_c from a Shields value of 0.039 and f
	 * a power fit of Laursen's function, 10 (u* /w)^1.5.
	 */
	public static double a(double diameter, double bedDiameter, double discharge, double velocity, double depth,
		double length, double fallVelocity, double specificGravity, double waterDensity, double slope, boolean english)
	{
		double d = diameter / 1000.0;
		double dm = bedDiameter / 1000.0;
		if (depth <= 0.0 || fallVelocity <= 0.0)
			return 0.0;
		double grainShear = waterDensity * velocity * velocity * Math.cbrt(dm) / (58.0 * Math.cbrt(depth));
		double critical = 0.039 * (specificGravity - 1.0) * waterDensity * G * d;
		if (grainShear <= critical)
			return 0.0;
		double ustar = shearVelocity(velocity, depth, 2.5 * dm, slope);
		double f = 10.0 * Math.pow(ustar / fallVelocity, 1.5);
		double concentration = 0.01 * Math.pow(d / depth, 7.0 / 6.0) * (grainShear / critical - 1.0) * f;
		return concentration * discharge * waterDensity * 86.4;
	}

	/**
	 * Meyer-Peter Mueller: q = 8 (theta - theta_c)^1.5 sqrt((s - 1) g d^3), with the grain shear of
	 * a bed of roughness d90.
	 */
	public static double a(double diameter, double d90, double velocity, double depth, double width, double length,
		double viscosity, double specificGravity, double waterDensity, double criticalShields, double slope,
		boolean english)
	{
		double d = diameter / 1000.0;
		double ustar = shearVelocity(velocity, depth, Math.max(d90 / 1000.0, d), slope);
		double theta = ustar * ustar / ((specificGravity - 1.0) * G * d);
		if (theta <= criticalShields)
			return 0.0;
		double q = 8.0 * Math.pow(theta - criticalShields, 1.5) * Math.sqrt((specificGravity - 1.0) * G * d * d * d);
		return tonnesPerDay(q, width, specificGravity, waterDensity);
	}

	/**
	 * Toffaleti's approach: the bed load of the grain at y = 2d, carried up into suspension with the
	 * concentration profile of exponent w / (0.4 u*), and integrated with the log velocity profile
	 * over the hydraulic radius. Quartz grains; roughness in m, 2 d65 when not positive.
	 */
	public static double b(double diameter, double d65, double finerFraction, double velocity, double width,
		double length, double radius, double roughness, double viscosity, double energySlope, double slope,
		boolean english)
	{
		double d = diameter / 1000.0;
		double ks = roughness > 0.0 ? roughness : 2.0 * d65 / 1000.0;
		double ustar = shearVelocity(velocity, radius, ks, energySlope > 0.0 ? energySlope : slope);
		if (ustar <= 0.0 || radius <= 2.0 * d)
			return 0.0;
		double theta = ustar * ustar / (1.65 * G * d);
		if (theta <= 0.047)
			return 0.0;
		double bed = 8.0 * Math.pow(theta - 0.047, 1.5) * Math.sqrt(1.65 * G * d * d * d);
		double w = Util.a(diameter, viscosity, 0.0, 2.65, false, true, false);
		double z = w / (0.4 * ustar);
		double a = 2.0 * d;
		double ua = ustar / 0.4 * Math.log(30.0 * a / ks);
		double ca = ua > 0.0 ? bed / (ua * a) : 0.0;
		double suspended = 0.0;
		int n = 50;
		double ratio = Math.pow(radius / a, 1.0 / n);
		double y0 = a;
		for (int i = 0; i < n; i++) {
			double y1 = y0 * ratio;
			double y = 0.5 * (y0 + y1);
			double c = ca * Math.pow((radius - y) / y * a / (radius - a), z);
			double u = Math.max(ustar / 0.4 * Math.log(30.0 * y / ks), 0.0);
			suspended += c * u * (y1 - y0);
			y0 = y1;
		}
		return tonnesPerDay(bed + suspended, width, 2.65, 1000.0);
	}

	/**
	 * Wilcock-Crowe: reference stress tau_rm = (0.021 + 0.015 e^(-20 Fs)) (s - 1) rho g Dsm, hiding
	 * exponent b = 0.67 / (1 + e^(1.5 - D/Dsm)), and W* = 0.002 phi^7.5 below phi = 1.35, else
	 * 14 (1 - 0.894 / phi^0.5)^4.5. The bed shear rho g h S needs the slope; limit caps the result.
	 */
	public static double c(double diameter, double meanDiameter, double fraction, double sandFraction, double depth,
		double width, double length, double specificGravity, double waterDensity, double limit, double slope,
		boolean english)
	{
		if (slope <= 0.0 || depth <= 0.0)
			return 0.0;
		double tau = waterDensity * G * depth * slope;
		double ustar = Math.sqrt(tau / waterDensity);
		double dsm = meanDiameter / 1000.0;
		double tauRm = (0.021 + 0.015 * Math.exp(-20.0 * sandFraction)) * (specificGravity - 1.0) * waterDensity * G * dsm;
		double b = 0.67 / (1.0 + Math.exp(1.5 - diameter / meanDiameter));
		double phi = tau / (tauRm * Math.pow(diameter / meanDiameter, b));
		double wstar = phi < 1.35 ? 0.002 * Math.pow(phi, 7.5) : 14.0 * Math.pow(1.0 - 0.894 / Math.sqrt(phi), 4.5);
		double q = wstar * fraction * ustar * ustar * ustar / ((specificGravity - 1.0) * G);
		return Math.min(tonnesPerDay(q, width, specificGravity, waterDensity), limit);
	}

	/**
	 * Yang's 1973 sand formula: log C = 5.435 - 0.286 log(w d/nu) - 0.457 log(u* /w) + (1.799 -
	 * 0.409 log(w d/nu) - 0.314 log(u* /w)) log(V S/w - Vcr S/w), C in ppm by weight, quartz grains.
	 */
	public static double transportRate(double diameter, double discharge, double velocity, double length,
		double radius, double fallVelocity, double viscosity, double waterDensity, double slope, boolean english)
	{
		double d = diameter / 1000.0;
		double ustar = shearVelocity(velocity, radius, 2.5 * d, slope);
		if (ustar <= 0.0 || fallVelocity <= 0.0 || radius <= 0.0)
			return 0.0;
		double s = ustar * ustar / (G * radius);
		double reynolds = ustar * d / viscosity;
		double critical = (reynolds > 1.2 && reynolds < 70.0) ? 2.5 / (Math.log10(reynolds) - 0.06) + 0.66 : 2.05;
		double power = velocity * s / fallVelocity - critical * s;
		if (power <= 0.0)
			return 0.0;
		double grain = Math.log10(fallVelocity * d / viscosity);
		double shear = Math.log10(ustar / fallVelocity);
		double logC = 5.435 - 0.286 * grain - 0.457 * shear + (1.799 - 0.409 * grain - 0.314 * shear) * Math.log10(power);
		return Math.pow(10.0, logC) * 1.0e-6 * discharge * waterDensity * 86.4;
	}

	/**
	 * Krone deposition: the share of suspended cohesive sediment still in suspension after seconds,
	 * exp(-w (1 - tau/tau_d) t / h); all of it at or above the deposition threshold.
	 */
	public static double a(double shear, double depositionThreshold, double depth, double fallVelocity, double seconds)
	{
		if (shear >= depositionThreshold || depth <= 0.0)
			return 1.0;
		return Math.exp(-fallVelocity * (1.0 - shear / depositionThreshold) * seconds / depth);
	}

	/**
	 * Partheniades erosion (tonnes) of a bed area over hours: M (tau/tau_e - 1) above the erosion
	 * threshold, plus Mm (tau/tau_m - 1) above the mass erosion threshold, rates in kg/m2/h.
	 */
	public static double a(double shear, double erosionThreshold, double massThreshold, double erosionRate,
		double massErosionRate, double area, double hours)
	{
		double rate = 0.0;
		if (shear > erosionThreshold)
			rate += erosionRate * (shear / erosionThreshold - 1.0);
		if (shear > massThreshold)
			rate += massErosionRate * (shear / massThreshold - 1.0);
		return rate * area * hours / 1000.0;
	}
}
