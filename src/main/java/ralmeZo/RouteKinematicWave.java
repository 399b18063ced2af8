package ralmeZo;

import hec.heclib.util.doubleContainer;

/**
 * Provides kinematic wave routing of a hydrograph through a channel of subreaches. Each node's
 * flow follows Manning's equation in the cross section; continuity is solved implicitly (backward
 * in time and space), so storage plus outflow always balances inflow.
 */
public class RouteKinematicWave
{
	private static final int ROUTINE = 17;

	/** Channel loss set by a(coefficient, slope, mannings) for the routings that follow. */
	private static double lossFraction = 0.0;
	private static double lossSlope = 0.0;
	private static double lossManningsN = 0.0;

	/** A cross section and the energy slope: flow and area as functions of depth. */
	static class Section
	{
		static final int PLANE = 0, TRAP = 1, DEEP = 2, CIRC = 3, EIGHT_POINT = 4;
		int kind;
		double width, sideSlope, manningsN, slope;
		double[] stations, elevations, roughness;

		Section(int kind, double width, double sideSlope, double manningsN, double slope)
		{
			this.kind = kind;
			this.width = width;
			this.sideSlope = sideSlope;
			this.manningsN = manningsN;
			this.slope = slope;
		}

		/** Shape code TRAP, DEEP, CIRC or 8PNT; -1 for another. */
		static int kind(String shape)
		{
			String s = shape == null ? "" : shape.trim();
			return s.equals("TRAP") ? TRAP : s.equals("DEEP") ? DEEP : s.equals("CIRC") ? CIRC
				: s.equals("8PNT") ? EIGHT_POINT : -1;
		}

		boolean valid()
		{
			if (slope <= 0.0) return false;
			if (kind == EIGHT_POINT) return stations != null && stations[7] > stations[0] && roughness[1] > 0.0;
			if (manningsN <= 0.0) return false;
			return kind == PLANE || (kind == TRAP && (width > 0.0 || sideSlope > 0.0)) || width > 0.0;
		}

		/** Deepest depth for the flow search: a full pipe, otherwise open. */
		double maximumDepth()
		{
			return kind == CIRC ? 0.938 * width : Double.POSITIVE_INFINITY;
		}

		/** {area, flow, top width} at depth y (water surface y above the lowest point for 8PNT). */
		double[] hydraulics(double y)
		{
			double root = Math.sqrt(slope);
			switch (kind) {
			case PLANE:
				return new double[] {y, Math.pow(y, 5.0 / 3.0) * root / manningsN, 1.0};
			case DEEP: {
				double a = width * y;
				return new double[] {a, a * Math.pow(width / 2.0, 2.0 / 3.0) * root / manningsN, width};
			}
			case CIRC: {
				double t = 2.0 * Math.acos(1.0 - 2.0 * Math.min(y, width) / width);
				double a = width * width * (t - Math.sin(t)) / 8.0, p = width * t / 2.0;
				return new double[] {a, p > 0.0 ? a * Math.pow(a / p, 2.0 / 3.0) * root / manningsN : 0.0,
					width * Math.sin(t / 2.0)};
			}
			case EIGHT_POINT:
				return eightPoint(y, root);
			default: {
				double a = (width + sideSlope * y) * y;
				double p = width + 2.0 * y * Math.sqrt(1.0 + sideSlope * sideSlope);
				return new double[] {a, p > 0.0 ? a * Math.pow(a / p, 2.0 / 3.0) * root / manningsN : 0.0,
					width + 2.0 * sideSlope * y};
			}
			}
		}

		/** Left overbank to point 3, channel to point 6, right overbank, each with its n. */
		private double[] eightPoint(double y, double root)
		{
			double bottom = Double.POSITIVE_INFINITY;
			for (double e : elevations) bottom = Math.min(bottom, e);
			double level = bottom + y, area = 0.0, flow = 0.0, top = 0.0;
			for (int part = 0; part < 3; part++) {
				int from = part == 0 ? 0 : part == 1 ? 2 : 5, to = part == 0 ? 2 : part == 1 ? 5 : 7;
				double a = 0.0, p = 0.0;
				for (int i = from; i < to; i++) {
					double x1 = stations[i], x2 = stations[i + 1], d1 = level - elevations[i], d2 = level - elevations[i + 1];
					if (d1 <= 0.0 && d2 <= 0.0) continue;
					double dx = x2 - x1, dz = elevations[i + 1] - elevations[i];
					if (d1 < 0.0) {
						x1 += dx * (-d1) / (d2 - d1);
						d1 = 0.0;
					}
					else if (d2 < 0.0) {
						x2 -= dx * (-d2) / (d1 - d2);
						d2 = 0.0;
					}
					double w = x2 - x1;
					a += w * (d1 + d2) / 2.0;
					p += Math.hypot(w, dx != 0.0 ? w * dz / dx : d1 - d2);
					top += w;
				}
				// the ends stand as vertical walls above the end points
				if (part == 0 && level > elevations[0]) p += level - elevations[0];
				if (part == 2 && level > elevations[7]) p += level - elevations[7];
				area += a;
				if (a > 0.0 && p > 0.0) flow += a * Math.pow(a / p, 2.0 / 3.0) * root / roughness[part];
			}
			return new double[] {area, flow, top};
		}

		/** Area for a flow (m3/s). */
		double area(double q)
		{
			if (q <= 0.0) return 0.0;
			double lo = 0.0, hi = 1.0, max = maximumDepth();
			while (hydraulics(Math.min(hi, max))[1] < q && hi < max && hi < 1.0e6) hi *= 2.0;
			hi = Math.min(hi, max);
			for (int i = 0; i < 60; i++) {
				double mid = (lo + hi) / 2.0;
				if (hydraulics(mid)[1] < q) lo = mid;
				else hi = mid;
			}
			return hydraulics(hi)[0];
		}
	}

	/**
	 * One time step dt (s) through subreaches of length dx (m): q holds the node flows and is
	 * updated, upstream is the new flow into node 0 and lateral the inflow per metre (m3/s/m).
	 * Returns the storage (m3) held after the step, or -1 when a node did not converge.
	 */
	static double step(Section section, double dx, double dt, double[] q, double upstream, double lateral)
	{
		double storage = 0.0, max = section.maximumDepth();
		q[0] = upstream;
		for (int j = 1; j < q.length; j++) {
			double rhs = section.area(q[j]) * dx + dt * (q[j - 1] + lateral * dx);
			if (rhs <= 0.0) {
				q[j] = 0.0;
				continue;
			}
			double lo = 0.0, hi = 1.0;
			while (hi < max && g(section, Math.min(hi, max), dx, dt, rhs) < 0.0) {
				hi *= 2.0;
				if (hi > 1.0e6) return -1.0;
			}
			hi = Math.min(hi, max);
			double[] h;
			if (g(section, hi, dx, dt, rhs) < 0.0) {
				// a full pipe: the rest of the water stands as flow
				h = section.hydraulics(hi);
				q[j] = (rhs - h[0] * dx) / dt;
				storage += h[0] * dx;
				continue;
			}
			for (int i = 0; i < 80 && hi - lo > 1.0e-12 * hi; i++) {
				double mid = (lo + hi) / 2.0;
				if (g(section, mid, dx, dt, rhs) < 0.0) lo = mid;
				else hi = mid;
			}
			h = section.hydraulics(hi);
			q[j] = (rhs - h[0] * dx) / dt;
			storage += h[0] * dx;
		}
		return storage;
	}

	private static double g(Section section, double y, double dx, double dt, double rhs)
	{
		double[] h = section.hydraulics(y);
		return h[0] * dx + dt * h[1] - rhs;
	}

	/** Storage (m3) in the subreaches for the node flows. */
	static double storage(Section section, double dx, double[] q)
	{
		double s = 0.0;
		for (int j = 1; j < q.length; j++)
			s += section.area(q[j]) * dx;
		return s;
	}

	/**
	 * Sets the channel loss of the routings that follow: the fraction (0 to 1) of the routed
	 * outflow lost, and, when not 0, the energy slope and Manning's n that replace the reach's.
	 */
	public static synchronized void a(double coefficient, double slope, double manningsN)
	{
		lossFraction = coefficient;
		lossSlope = slope;
		lossManningsN = manningsN;
	}

	/**
	 * Routes the inflows through the reach.
	 *
	 * @param interval time interval of the inflows, in minutes.
	 * @param length reach length in m.
	 * @param slope energy slope.
	 * @param manningsN Manning's n.
	 * @param shape TRAP (trapezoid, rectangle or triangle), DEEP (deep rectangle whose hydraulic
	 *        radius is half its width) or CIRC (pipe of diameter width).
	 * @param width bottom width or diameter, in m.
	 * @param sideSlope side slope, horizontal to vertical.
	 * @param increments number of subreaches.
	 * @param nodeCount number of nodes, increments + 1.
	 * @param usePrevious true when the first inflow was routed before: the first outflow is then
	 *        the last node's flow.
	 * @param nodeFlows node flows (m3/s) at the start.
	 * @param endNodeFlows node flows at the end (return value).
	 * @param count number of inflows.
	 * @param inflows inflows (m3/s).
	 * @param outflows routed outflows (return value).
	 * @param netOutflows routed outflows less the channel loss (return value).
	 * @param storage storage (m3) in the reach at each inflow time (return value).
	 * @param subreachLength subreach length in m (return value).
	 * @param timeStep routing time step in s (return value).
	 * @param peakInflow peak inflow (return value).
	 * @param peakOutflow peak outflow (return value).
	 * @param courant largest Courant number, wave celerity times step over subreach (return value).
	 * @param volumeIn inflow volume, m3 (return value).
	 * @param volumeOut outflow volume, m3 (return value).
	 * @param storageStart storage at the start, m3 (return value).
	 * @param storageEnd storage at the end, m3 (return value).
	 * @param message the error message.
	 * @param errorCode the error code is returned in the first element.
	 */
	public static synchronized void a(int interval, double length, double slope, double manningsN,
		String shape, double width, double sideSlope, int increments, int nodeCount,
		boolean usePrevious, double[] nodeFlows, double[] endNodeFlows, int count, double[] inflows,
		double[] outflows, double[] netOutflows, double[] storage, doubleContainer subreachLength,
		doubleContainer timeStep, doubleContainer peakInflow, doubleContainer peakOutflow,
		doubleContainer courant, doubleContainer volumeIn, doubleContainer volumeOut,
		doubleContainer storageStart, doubleContainer storageEnd, StringBuffer message,
		int[] errorCode)
	{
		errorCode[0] = 0;
		Section section = new Section(Section.kind(shape), width, sideSlope,
			lossManningsN > 0.0 ? lossManningsN : manningsN, lossSlope > 0.0 ? lossSlope : slope);
		if (section.kind < 0 || section.kind == Section.EIGHT_POINT || !section.valid() || length <= 0.0
			|| interval <= 0 || nodeCount < 2 || nodeFlows.length < nodeCount || count < 1) {
			message.append("reach needs a length, slope, roughness, shape dimensions and two nodes or more");
			errorCode[0] = Util.jniEncodeErrorCode(1, 3, ROUTINE);
			return;
		}
		double dx = length / (nodeCount - 1), dt = interval * 60.0;
		double[] q = new double[nodeCount];
		System.arraycopy(nodeFlows, 0, q, 0, nodeCount);
		subreachLength.value = dx;
		timeStep.value = dt;
		storageStart.value = storage(section, dx, q);
		volumeIn.value = 0.0;
		volumeOut.value = 0.0;
		peakInflow.value = 0.0;
		peakOutflow.value = 0.0;
		courant.value = 0.0;
		int first = usePrevious ? 1 : 0;
		if (usePrevious) {
			outflows[0] = q[nodeCount - 1];
			storage[0] = storageStart.value;
		}
		for (int i = first; i < count; i++) {
			double held = step(section, dx, dt, q, inflows[i], 0.0);
			if (held < 0.0) {
				message.append("no depth carries the flow at a node");
				errorCode[0] = Util.jniEncodeErrorCode(3, 3, ROUTINE);
				return;
			}
			storage[i] = held;
			outflows[i] = q[nodeCount - 1];
			volumeIn.value += inflows[i] * dt;
			volumeOut.value += outflows[i] * dt;
			peakInflow.value = Math.max(peakInflow.value, inflows[i]);
			peakOutflow.value = Math.max(peakOutflow.value, outflows[i]);
			double a1 = section.area(outflows[i] * 1.01), a0 = section.area(outflows[i]);
			if (a1 > a0) courant.value = Math.max(courant.value, 0.01 * outflows[i] / (a1 - a0) * dt / dx);
		}
		for (int i = 0; i < count; i++)
			netOutflows[i] = outflows[i] * (1.0 - lossFraction);
		System.arraycopy(q, 0, endNodeFlows, 0, nodeCount);
		storageEnd.value = storage[count - 1];
	}
}
