/*
 * Computes the hydraulic geometry and Manning discharge of an eight-point cross section for
 * channel routing. The points come from a distance-elevation table named by crossSectionName; they
 * are loaded on first use and cached, and renaming the section clears the cache. geometry clips
 * each segment to the water surface and sums area, top width and wetted perimeter. subsectionFlow
 * applies Manning's equation to the left overbank, main channel and right overbank, and discharge
 * sums the three. The depth for a discharge is found by bracketing, then bisection on that sum.
 */
package hms.model.basin.reach;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.data.DataCache;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.List;

/**
 * A cross section of eight station-elevation points, read from a distance-elevation table. The
 * third and sixth points are the banks: the left overbank, the main channel and the right
 * overbank each carry their own Manning's n, and the discharge is the sum of theirs. Above the
 * end points the section has vertical walls. Lengths are in metres.
 */
public class EightPointShape extends ElementShape
{
	/**
	 * Indices of the bank points in the eight-point arrays: the left overbank spans points 0 to 2,
	 * the main channel 2 to 5 and the right overbank 5 to 7.
	 */
	private static final int LEFT_BANK = 2;
	private static final int RIGHT_BANK = 5;

	protected String crossSectionName = "";
	protected ParamValue leftN;
	protected ParamValue mannings;
	protected ParamValue rightN;
	/** Stations and elevations of the loaded section, metres; null until loaded. */
	private double[] stations;
	private double[] elevations;
	/**
	 * Lowest of the eight elevations; the depths passed to the geometry are measured up from it.
	 */
	private double invert;

	public EightPointShape(BasinElement element, ElementShape baseShape)
	{
		super(element, baseShape);
		int system = element.reach.getUnitSystem();
		leftN = new ParamValue(ParameterType2.MANNINGS_N, system);
		rightN = new ParamValue(ParameterType2.MANNINGS_N, system);
		// The main-channel n is carried over from a base shape of any type, but the overbank n
		// values and the section name only from another eight-point shape.
		mannings = baseShape != null ? new ParamValue(baseShape.getManningsN()) : new ParamValue(ParameterType2.MANNINGS_N, system);
		if (baseShape instanceof EightPointShape) {
			EightPointShape s = (EightPointShape) baseShape;
			crossSectionName = s.crossSectionName;
			leftN = new ParamValue(s.leftN);
			rightN = new ParamValue(s.rightN);
		}
	}

	@Override
	public ChannelShape getShapeType()
	{
		return ChannelShape.EIGHT_POINT;
	}

	public synchronized String getCrossSectionName() { return crossSectionName; }
	public synchronized ParamValue getLeft() { return new ParamValue(leftN); }
	public synchronized ParamValue getRight() { return new ParamValue(rightN); }

	@Override
	public synchronized ParamValue getManningsN() { return new ParamValue(mannings); }

	public synchronized void setCrossSectionName(String name)
	{
		crossSectionName = name == null ? "" : name;
		// Dropping the cached points makes the next load read the table under the new name.
		stations = null;
		element.fireChanged();
	}

	public synchronized int setLeft(String value) { return parseParameter(leftN, value); }
	public synchronized int setRight(String value) { return parseParameter(rightN, value); }

	@Override
	public synchronized int setManningsN(String value) { return parseParameter(mannings, value); }

	public synchronized int setManningsN(HecDouble value) { return setParameter(mannings, value); }

	@Override
	public synchronized void setUnitSystem(int unitSystem)
	{
		leftN.setUnitSystem(unitSystem);
		mannings.setUnitSystem(unitSystem);
		rightN.setUnitSystem(unitSystem);
		super.setUnitSystem(unitSystem);
	}

	@Override
	public synchronized void copyFrom(ElementShape baseShape)
	{
		// A base shape of another type leaves this one unchanged, including its length and slope.
		if (baseShape instanceof EightPointShape) {
			super.copyFrom(baseShape);
			EightPointShape s = (EightPointShape) baseShape;
			leftN.copyFrom(s.leftN);
			mannings.copyFrom(s.mannings);
			rightN.copyFrom(s.rightN);
			// Set through the setter so that the cached points are cleared and listeners are told.
			setCrossSectionName(s.crossSectionName);
		}
	}

	@Override
	public synchronized void printParameters(PrintWriter writer)
	{
		super.printParameters(writer);
		writer.println("     Cross Section Name: " + crossSectionName);
		if (leftN.isSet()) writer.println("     Left Overbank Mannings n: " + leftN.format(3));
		if (mannings.isSet()) writer.println("     Mannings n: " + mannings.format(3));
		if (rightN.isSet()) writer.println("     Right Overbank Mannings n: " + rightN.format(3));
	}

	@Override
	public void readParameters(List entries)
	{
		super.readParameters(entries);
		for (int i = 0; i < entries.size(); ++i) {
			ParameterEntry entry = (ParameterEntry) entries.get(i);
			// The name is read before the n values, and entries already taken by the base class
			// are skipped.
			if (!entry.processed && entry.key.equalsIgnoreCase("CrossSectionName")) {
				setCrossSectionName(entry.value);
				entry.processed = true;
			}
		}
		readValues(entries, new String[] {"LeftOverbankManningsn", "Manningsn", "RightOverbankManningsn"},
			new ParamValue[] {leftN, mannings, rightN});
	}

	/** Loads the eight points of the table; false when the table is missing or not of eight points. */
	private boolean load()
	{
		// The points stay cached until the section name changes, so later calls skip the table
		// lookup.
		if (stations != null) {
			return true;
		}
		PairedDataTable table = DataCache.getPairedDataTable(crossSectionName, PairedDataType.DISTANCE_ELEVATION);
		if (table == null) {
			return false;
		}
		HecDoubleArray x = new HecDoubleArray();
		HecDoubleArray y = new HecDoubleArray();
		if (table.getValues(x, y) != 8) {
			return false;
		}
		// 0.3048 converts feet to metres when the table's local unit system is 1; values from any
		// other table are taken as metres.
		double factor = table.localUnitSystem() == 1 ? 0.3048 : 1.0;
		stations = new double[8];
		elevations = new double[8];
		// Starting at the largest double lets the loop leave the minimum elevation.
		invert = Double.MAX_VALUE;
		for (int i = 0; i < 8; i++) {
			stations[i] = x.element(i).value() * factor;
			elevations[i] = y.element(i).value() * factor;
			invert = Math.min(invert, elevations[i]);
		}
		return true;
	}

	@Override
	public int validate()
	{
		int errors = super.validate();
		// A missing table, or one without exactly eight points, counts as one error, reported with
		// the section and reach names.
		if (!load()) {
			ErrorProcessor.notifyError(41066, new Object[] {crossSectionName, element.reach.getName()},
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}
		return errors + check(new ParamValue[] {leftN, mannings, rightN}, new int[] {41057, 41057, 41057});
	}

	/**
	 * Area, top width and wetted perimeter below the water surface at the depth, between the
	 * points first and last; the end points rise as vertical walls.
	 */
	private double[] geometry(double depth, int first, int last)
	{
		double[] g = new double[3];
		// A zero depth or points that cannot be loaded give all three values as zero.
		if (depth <= 0.0 || !load()) {
			return g;
		}
		double ws = invert + depth;
		for (int i = first; i < last; i++) {
			double x1 = stations[i], z1 = elevations[i], x2 = stations[i + 1], z2 = elevations[i + 1];
			// A segment lying wholly at or above the surface adds nothing.
			if (z1 >= ws && z2 >= ws) {
				continue;
			}
			// clip the segment to the part below the water surface
			if (z1 > ws) {
				// Interpolates where the segment crosses the surface. For a segment from (0, 5) to
				// (10, 0) with the surface at 2, the dry end moves to x = 0 + 10 * 3 / 5 = 6.
				x1 = x1 + (x2 - x1) * (z1 - ws) / (z1 - z2);
				z1 = ws;
			} else if (z2 > ws) {
				x2 = x1 + (x2 - x1) * (ws - z1) / (z2 - z1);
				z2 = ws;
			}
			double width = x2 - x1;
			// A trapezoid with depths ws - z1 and ws - z2 over the width. For the clipped segment
			// above, width 4 gives area 4 * (4 - 2 - 0) / 2 = 4, top width 4 and perimeter sqrt(16
			// + 4), about 4.47.
			g[0] += width * (2.0 * ws - z1 - z2) / 2.0;
			g[1] += width;
			g[2] += Math.sqrt(width * width + (z2 - z1) * (z2 - z1));
		}
		// Vertical walls rise only from the two end points, so a subsection bounded by a bank
		// point gets no wall there.
		if (first == 0 && elevations[0] < ws) g[2] += ws - elevations[0];
		if (last == 7 && elevations[7] < ws) g[2] += ws - elevations[7];
		return g;
	}

	private double subsectionFlow(double depth, int first, int last, ParamValue n)
	{
		double[] g = geometry(depth, first, last);
		// A dry subsection carries no flow, which also avoids dividing by a zero perimeter.
		if (g[0] <= 0.0 || g[2] <= 0.0) {
			return 0.0;
		}
		// Metric Manning's equation, Q = A R^(2/3) S^(1/2) / n with R = A / P, using the reach
		// energy slope and this subsection's n.
		return g[0] * Math.pow(g[0] / g[2], 2.0 / 3.0) * Math.sqrt(slopeValue()) / n.getMetricValue().value();
	}

	/** The discharge at the depth, by Manning's equation in each subsection. */
	private double discharge(double depth)
	{
		return subsectionFlow(depth, 0, LEFT_BANK, leftN) + subsectionFlow(depth, LEFT_BANK, RIGHT_BANK, mannings)
			+ subsectionFlow(depth, RIGHT_BANK, 7, rightN);
	}

	@Override
	public double area(double depth)
	{
		return geometry(depth, 0, 7)[0];
	}

	@Override
	public double topWidth(double depth)
	{
		return geometry(depth, 0, 7)[1];
	}

	@Override
	public double wettedPerimeter(double depth)
	{
		return geometry(depth, 0, 7)[2];
	}

	/** The mean velocity Q / A at the depth. */
	@Override
	public double conveyance(double depth)
	{
		double a = area(depth);
		// A dry section returns zero instead of dividing by a zero area.
		return a <= 0.0 ? 0.0 : discharge(depth) / a;
	}

	@Override
	public double celerity(double depth)
	{
		if (depth <= 0.0) {
			return 0.0;
		}
		// The step is 0.1 % of the depth but at least 0.0001 m, so depth 2 gives 0.002 and depth
		// 0.05 gives 0.0001. The lower point never falls below zero depth.
		double h = Math.max(1.0e-4, 1.0e-3 * depth);
		double low = Math.max(0.0, depth - h);
		double dA = area(depth + h) - area(low);
		return dA <= 0.0 ? 0.0 : (discharge(depth + h) - discharge(low)) / dA;
	}

	@Override
	public double depthForDischarge(double discharge)
	{
		// A negative flow raises the step's flow warning and, like a zero flow, gives a depth of
		// zero.
		if (discharge < 0) warnFlow();
		if (discharge <= 0.0 || !load()) {
			return 0.0;
		}
		double low = 0.0;
		double high = 1.0;
		// Doubles the upper depth from 1 m until its discharge reaches the target, at most 60
		// times. A target between the flows at 2 m and 4 m ends with low at 2 and high at 4.
		for (int i = 0; i < 60 && discharge(high) < discharge; i++) {
			low = high;
			high *= 2.0;
		}
		// The bisection relies on discharge rising with depth. It stops when the bracket is within
		// 0.000001 m or after 100 halvings.
		for (int i = 0; i < 100 && high - low > 1.0e-6; i++) {
			double mid = 0.5 * (low + high);
			if (discharge(mid) < discharge) {
				low = mid;
			} else {
				high = mid;
			}
		}
		return 0.5 * (low + high);
	}
}
