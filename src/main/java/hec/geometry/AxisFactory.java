package hec.geometry;

/**
 * Creates axes by type (0 linear, 1 time, 2 seasonal, 3 log, 4 probability) and the iterator
 * that fits each kind of axis.
 */
public class AxisFactory {
	public static Axis createAxis(int type, String name) {
		switch (type) {
		case 1: return new TSAxis(name);
		case 2: return new SeasonalAxis(name);
		case 3: return new LogAxis(name);
		case 4: return new ProbabilityAxis(name);
		default: return new Axis(name);
		}
	}

	public static AxisIterator createAxisIterator(Axis axis, double interval) {
		if (axis instanceof SeasonalAxis) return new SeasonalAxisIterator((TSAxis) axis, interval);
		if (axis instanceof TSAxis) return new TSAxisIterator((TSAxis) axis, interval);
		if (axis instanceof LogAxis) return new LogAxisIterator((LogAxis) axis, interval);
		if (axis instanceof ProbabilityAxis) return new ProbabilityAxisIterator((ProbabilityAxis) axis, interval);
		return new AxisIterator(axis, interval);
	}
}
