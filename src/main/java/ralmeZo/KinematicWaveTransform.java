package ralmeZo;

import hec.heclib.util.doubleContainer;

/**
 * Provides the kinematic wave transform of a subbasin: the excess on two overland flow planes
 * runs off by kinematic wave into collector channels and the main channel, which route it (the
 * main channel by kinematic wave or by Muskingum-Cunge in an eight-point cross section) to the
 * outlet, together with the upstream inflow when that is routed through the subbasin.
 */
public class KinematicWaveTransform
{
	private static final int ROUTINE = 18;

	/**
	 * Computes the subbasin outflow.
	 *
	 * @param interval time interval in minutes.
	 * @param area subbasin area in km2.
	 * @param elementCount number of columns used in parameters: the two planes, then the enabled
	 *        channels, the main channel last.
	 * @param parameters per column: row 0 length (m), 1 slope, 2 Manning's n, 3 percent of the
	 *        area (planes) or contributing area in km2 (collector channels), 4 subreaches, 5
	 *        width (m), 6 side slope; rows 8 and 9 receive the time step (min) and subreach length
	 *        (m) used. A plane of length 0 is not used.
	 * @param shapes channel shape codes: TRAP, DEEP, CIRC or 8PNT.
	 * @param muskingumCunge true to route the main channel by Muskingum-Cunge.
	 * @param stations the eight stations (m) of the cross section.
	 * @param elevations the eight elevations (m); points 3 to 6 are the main channel.
	 * @param roughness Manning's n of the left overbank, main channel and right overbank.
	 * @param boundaryCount number of excess values, the leading 0 included.
	 * @param excess1 excess (mm) per interval on plane 1, after a leading 0.
	 * @param excess2 excess (mm) per interval on plane 2, after a leading 0.
	 * @param routedExcess the overland flow reaching the channels, as depth (mm) over the area
	 *        per interval (return value).
	 * @param routeUpstream true to route the upstream inflow through the main channel.
	 * @param upstreamArea drainage area (km2) above the subbasin.
	 * @param peakFlow peak outflow, m3/s (return value).
	 * @param stateNumbers kept as given: the routing starts with dry planes and channels.
	 * @param guess kept as given.
	 * @param state1 kept as given.
	 * @param state2 kept as given.
	 * @param flowCount number of flows, boundaryCount.
	 * @param upstreamFlow upstream inflow (m3/s) at each boundary.
	 * @param outflow the subbasin outflow (m3/s) at each boundary (return value).
	 * @param results peak outflow, its time (min), outflow volume (m3) and outflow depth (mm) over
	 *        the whole drainage area (return value).
	 * @param volumes excess, upstream inflow, outflow and final storage volumes (m3) and the
	 *        percent of the input unaccounted for (return value).
	 * @param message the error message.
	 * @return the error code.
	 */
	public static synchronized int a(int interval, double area, int elementCount,
		double[][] parameters, String[] shapes, boolean muskingumCunge, double[] stations,
		double[] elevations, double[] roughness, int boundaryCount, double[] excess1,
		double[] excess2, double[] routedExcess, boolean routeUpstream, double upstreamArea,
		doubleContainer peakFlow, int[] stateNumbers, boolean guess, double[] state1,
		double[] state2, int flowCount, double[] upstreamFlow, double[] outflow, double[] results,
		double[] volumes, StringBuffer message)
	{
		double dt = interval * 60.0, squareMetres = area * 1.0e6;
		if (interval <= 0 || area <= 0.0 || elementCount < 2 || boundaryCount < 1
			|| flowCount < boundaryCount) {
			message.append("interval, area or number of elements or values out of range");
			return Util.jniEncodeErrorCode(1, 3, ROUTINE);
		}
		RouteKinematicWave.Section[] sections = new RouteKinematicWave.Section[elementCount];
		double[][] nodes = new double[elementCount][];
		double[] dx = new double[elementCount], widths = new double[2];
		double planeArea = 0.0, collectorArea = 0.0;
		for (int e = 0; e < elementCount; e++) {
			double length = parameters[0][e];
			if (e < 2 && length <= 0.0) continue;
			boolean main = e == elementCount - 1 && e >= 2;
			RouteKinematicWave.Section s = new RouteKinematicWave.Section(
				e < 2 ? RouteKinematicWave.Section.PLANE : RouteKinematicWave.Section.kind(shapes[e]),
				parameters[5][e], parameters[6][e], parameters[2][e], parameters[1][e]);
			if (s.kind == RouteKinematicWave.Section.EIGHT_POINT || (main && muskingumCunge)) {
				s.kind = RouteKinematicWave.Section.EIGHT_POINT;
				s.stations = stations;
				s.elevations = elevations;
				s.roughness = roughness;
			}
			if (s.kind < 0 || !s.valid() || length <= 0.0) {
				message.append("element " + (e + 1) + " needs a length, slope, roughness and shape");
				return Util.jniEncodeErrorCode(1, 3, ROUTINE);
			}
			int subreaches = Math.max(1, (int) parameters[4][e]);
			sections[e] = s;
			nodes[e] = new double[subreaches + 1];
			dx[e] = length / subreaches;
			parameters[8][e] = interval;
			parameters[9][e] = dx[e];
			if (e < 2) {
				planeArea += parameters[3][e] / 100.0 * squareMetres;
				widths[e] = parameters[3][e] / 100.0 * squareMetres / length;
			}
			else if (!main) collectorArea += parameters[3][e] * 1.0e6;
		}
		if (planeArea <= 0.0) {
			message.append("no plane carries any of the area");
			return Util.jniEncodeErrorCode(1, 3, ROUTINE);
		}
		int mainChannel = elementCount - 1 >= 2 ? elementCount - 1 : -1;
		boolean upstream = routeUpstream && mainChannel >= 0;
		double start = 0.0;
		if (upstream) {
			java.util.Arrays.fill(nodes[mainChannel], upstreamFlow[0]);
			start = storage(sections[mainChannel], dx[mainChannel], nodes[mainChannel], muskingumCunge);
		}
		outflow[0] = upstream ? upstreamFlow[0] : 0.0;
		double excess = 0.0, inflow = 0.0, out = 0.0;
		int peakAt = 0;
		for (int i = 1; i < boundaryCount; i++) {
			double planeFlow = 0.0;
			for (int p = 0; p < 2; p++) {
				if (sections[p] == null) continue;
				double depth = (p == 0 ? excess1 : excess2)[i] / 1000.0;
				excess += depth * widths[p] * parameters[0][p];
				if (RouteKinematicWave.step(sections[p], dx[p], dt, nodes[p], 0.0, depth / dt) < 0.0)
					return noDepth(message, p);
				planeFlow += nodes[p][nodes[p].length - 1] * widths[p];
			}
			routedExcess[i - 1] = planeFlow * dt / squareMetres * 1000.0;
			double runoff = planeFlow / planeArea, carried = 0.0;
			for (int c = 2; c < elementCount; c++) {
				double contributing = c == mainChannel ? Math.max(0.0, planeArea - collectorArea) : parameters[3][c] * 1.0e6;
				double top = carried + (c == mainChannel && upstream ? upstreamFlow[i] : 0.0);
				double lateral = runoff * contributing / parameters[0][c];
				if (c == mainChannel && muskingumCunge)
					muskingumCunge(sections[c], dx[c], dt, nodes[c], top, lateral);
				else if (RouteKinematicWave.step(sections[c], dx[c], dt, nodes[c], top, lateral) < 0.0)
					return noDepth(message, c);
				carried = nodes[c][nodes[c].length - 1];
			}
			outflow[i] = mainChannel < 0 ? planeFlow + (routeUpstream ? upstreamFlow[i] : 0.0) : carried;
			if (routeUpstream) inflow += upstreamFlow[i] * dt;
			out += outflow[i] * dt;
			if (outflow[i] > outflow[peakAt]) peakAt = i;
		}
		double end = 0.0;
		for (int e = 0; e < elementCount; e++) {
			if (sections[e] != null)
				end += storage(sections[e], dx[e], nodes[e], muskingumCunge && e == mainChannel) * (e < 2 ? widths[e] : 1.0);
		}
		peakFlow.value = outflow[peakAt];
		results[0] = outflow[peakAt];
		results[1] = peakAt * interval;
		results[2] = out;
		results[3] = out / ((area + upstreamArea) * 1.0e6) * 1000.0;
		volumes[0] = excess;
		volumes[1] = inflow;
		volumes[2] = out;
		volumes[3] = end;
		double total = excess + inflow + start;
		volumes[4] = total > 0.0 ? (total - out - end) / total * 100.0 : 0.0;
		return 0;
	}

	private static int noDepth(StringBuffer message, int element)
	{
		message.append("no depth carries the flow in element " + (element + 1));
		return Util.jniEncodeErrorCode(3, 3, ROUTINE);
	}

	/** Storage (m3) of a channel: Muskingum storage K (X I + (1 - X) O) or kinematic wave areas. */
	private static double storage(RouteKinematicWave.Section s, double dx, double[] q, boolean muskingum)
	{
		if (!muskingum) return RouteKinematicWave.storage(s, dx, q);
		double total = 0.0;
		for (int j = 1; j < q.length; j++) {
			double[] kx = coefficients(s, dx, (q[j - 1] + q[j]) / 2.0);
			total += kx[0] * (kx[1] * q[j - 1] + (1.0 - kx[1]) * q[j]);
		}
		return total;
	}

	/** Muskingum K (s) and X for a subreach at a flow, from the section's celerity. */
	private static double[] coefficients(RouteKinematicWave.Section s, double dx, double q)
	{
		q = Math.max(q, 1.0e-3);
		double a = s.area(q), a1 = s.area(q * 1.01);
		double celerity = a1 > a ? 0.01 * q / (a1 - a) : q / Math.max(a, 1.0e-9);
		double top = s.hydraulics(depth(s, q))[2];
		double x = 0.5 * (1.0 - q / (Math.max(top, 1.0e-9) * s.slope * celerity * dx));
		return new double[] {dx / celerity, Math.max(0.0, Math.min(0.5, x))};
	}

	private static double depth(RouteKinematicWave.Section s, double q)
	{
		double lo = 0.0, hi = 1.0;
		while (s.hydraulics(hi)[1] < q && hi < 1.0e6) hi *= 2.0;
		for (int i = 0; i < 60; i++) {
			double mid = (lo + hi) / 2.0;
			if (s.hydraulics(mid)[1] < q) lo = mid;
			else hi = mid;
		}
		return hi;
	}

	/** One step of variable-parameter Muskingum-Cunge routing through the subreaches. */
	private static void muskingumCunge(RouteKinematicWave.Section s, double dx, double dt, double[] q,
		double upstream, double lateral)
	{
		double inOld = q[0];
		q[0] = upstream;
		for (int j = 1; j < q.length; j++) {
			double outOld = q[j];
			double[] kx = coefficients(s, dx, (inOld + q[j - 1] + outOld) / 3.0);
			double k = kx[0], x = kx[1], d = 2.0 * k * (1.0 - x) + dt;
			double o = ((dt - 2.0 * k * x) * q[j - 1] + (dt + 2.0 * k * x) * inOld
				+ (2.0 * k * (1.0 - x) - dt) * outOld + 2.0 * dt * lateral * dx) / d;
			q[j] = Math.max(0.0, o);
			inOld = outOld;
		}
	}
}
