/*
 * Supplies the ogee free flow to the Spillway base and scales it for submergence with its own
 * rating table. The parameters are loaded from entries, set as text or copied, and validation adds
 * its own count of bad values to the base count. computeFreeFlow finds the flow by repeated
 * passes. Each pass works out the flow from the current energy head and the contracted crest
 * length, then raises the energy head by the approach velocity head of that flow.
 */
package hms.model.basin.hydraulics;

import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.RoutingReach;

import java.io.PrintWriter;
import java.util.List;

/**
 * An ogee spillway: Q = C Le He^1.5. The coefficient follows the ratio of the energy head He to
 * the design head, C = 2.18 (He/Hd)^0.12 in metric units; the energy head adds the velocity head
 * of the approach channel, of the given depth below the crest, and takes off the approach loss.
 * Each abutment shortens the crest by Ka He, with Ka 0.2 for earth and 0.1 for concrete. The
 * apron elevation and width are kept with the spillway.
 */
public class OverflowSpillway extends Spillway
{
	private static final double GRAVITY = 9.80665;
	private static final double DESIGN_COEFFICIENT = 2.18;

	protected ParamValue approachDepth;
	protected ParamValue approachLoss;
	protected ParamValue designHead;
	protected ParamValue abutmentCount;
	/**
	 * New spillways start with concrete abutments, so Ka is 0.1 until the type is changed.
	 */
	protected AbutmentType abutmentType = AbutmentType.CONCRETE_ABUTMENT;
	protected ParamValue apronElevation;
	protected ParamValue apronWidth;
	/**
	 * The copy constructor builds a new table in the owner's unit system instead of sharing the
	 * source's table.
	 */
	private final RatingTable weir;

	public OverflowSpillway(RoutingReach owner)
	{
		super(owner);
		int system = owner.getUnitSystem();
		approachDepth = new ParamValue(ParameterType2.OGEE_APPROACH_DEPTH, system);
		approachLoss = new ParamValue(ParameterType2.OGEE_APPROACH_LOSS, system);
		designHead = new ParamValue(ParameterType2.OGEE_DESIGN_HEAD, system);
		abutmentCount = new ParamValue(ParameterType2.OGEE_NUMBER_ABUTMENTS, system);
		apronElevation = new ParamValue(ParameterType2.OGEE_APRON_ELEVATION, system);
		apronWidth = new ParamValue(ParameterType2.OGEE_APRON_WIDTH, system);
		weir = new RatingTable(system);
	}

	public OverflowSpillway(OverflowSpillway source, RoutingReach owner)
	{
		super(source, owner);
		approachDepth = new ParamValue(source.approachDepth);
		approachLoss = new ParamValue(source.approachLoss);
		designHead = new ParamValue(source.designHead);
		abutmentCount = new ParamValue(source.abutmentCount);
		abutmentType = source.abutmentType;
		apronElevation = new ParamValue(source.apronElevation);
		apronWidth = new ParamValue(source.apronWidth);
		weir = new RatingTable(owner.getUnitSystem());
	}

	@Override
	public HydraulicType getType()
	{
		return HydraulicType.OGEE_SPILLWAY;
	}

	public synchronized ParamValue getDepth() { return new ParamValue(approachDepth); }
	public synchronized ParamValue getLoss() { return new ParamValue(approachLoss); }
	public synchronized ParamValue getDesign() { return new ParamValue(designHead); }
	public synchronized ParamValue getAbutmentCount() { return new ParamValue(abutmentCount); }
	public synchronized AbutmentType getAbutmentType() { return abutmentType; }
	public synchronized ParamValue getAbutElevation() { return new ParamValue(apronElevation); }
	public synchronized ParamValue getAbutWidth() { return new ParamValue(apronWidth); }

	public synchronized int setDepth(String value) { return set(approachDepth, value); }
	public synchronized int setLoss(String value) { return set(approachLoss, value); }
	public synchronized int setDesign(String value) { return set(designHead, value); }
	public synchronized int setAbutmentCount(String value) { return set(abutmentCount, value); }
	public synchronized int setAbutElevation(String value) { return set(apronElevation, value); }
	public synchronized int setAbutWidth(String value) { return set(apronWidth, value); }

	public synchronized void setAbutmentType(AbutmentType type)
	{
		// Only a real change marks the spillway modified and notifies the observers.
		if (!abutmentType.equals(type)) {
			abutmentType = type;
			markModified();
		}
	}

	@Override
	protected double computeFreeFlow(double elevation)
	{
		// An undefined approach loss counts as zero. A pool at or below crest plus loss gives no
		// flow.
		double head = elevation - getCrestElevationValue() - (approachLoss.isDefined() ? metric(approachLoss) : 0.0);
		if (head <= 0.0) {
			return 0.0;
		}
		double length = metric(crestLength);
		double ka = abutmentType.equals(AbutmentType.EARTH_ABUTMENT) ? 0.2 : 0.1;
		// An undefined abutment count means no contraction.
		double abutments = abutmentCount.isDefined() ? metric(abutmentCount) : 0.0;
		// An undefined approach depth is marked with MAX_VALUE, which below means no velocity head
		// is added.
		double approach = approachDepth.isDefined() ? metric(approachDepth) : Double.MAX_VALUE;
		double energy = head;
		double q = 0.0;
		// the velocity head of the approach raises the energy head; a few passes settle it
		for (int i = 0; i < 5; i++) {
			// Each abutment takes Ka times the energy head off the crest, and the result is
			// clamped at zero when the contraction exceeds the length.
			double effective = Math.max(0.0, length - abutments * ka * energy);
			// The design head must be defined, which validate checks. Example: length 10 m, head 2
			// m, design head 2 m and no abutments give C = 2.18 and Q = 2.18 · 10 · 2^1.5 ≈ 61.7
			// m3/s.
			q = DESIGN_COEFFICIENT * Math.pow(energy / metric(designHead), 0.12) * effective * Math.pow(energy, 1.5);
			// The approach flow area is the crest length times the approach depth plus head. In
			// the example, with a 3 m depth, v = 61.7 / 50 ≈ 1.23 m/s, a velocity head of about
			// 0.078 m, so the next pass uses an energy head of about 2.078 m.
			double velocity = approach == Double.MAX_VALUE ? 0.0 : q / (length * (approach + head));
			energy = head + velocity * velocity / (2.0 * GRAVITY);
		}
		// The loop runs a fixed five passes and does not test for convergence.
		return q;
	}

	@Override
	protected double computeSubmergedFlow(double elevation)
	{
		// The free flow is scaled by the weir table's factor for this tailwater, crest and pool
		// elevation.
		return computeFreeFlow(elevation) * weir.getSubmergenceFactor(getTailwaterElevation(), getCrestElevationValue(), elevation);
	}

	@Override
	public int validate()
	{
		// The base errors and the count of bad design heads, approach depths and abutment counts
		// (error 42220) are added together. The approach loss and the apron values are not checked
		// here.
		return super.validate() + check(new ParamValue[] {designHead, approachDepth, abutmentCount}, 42220,
			new Object[] {Integer.toString(outletIndex), owner.getName(), null});
	}

	@Override
	public synchronized void setUnitSystem(int system)
	{
		super.setUnitSystem(system);
		setUnitSystem(new ParamValue[] {approachDepth, approachLoss, designHead, abutmentCount, apronElevation, apronWidth}, system);
	}

	@Override
	public synchronized void writeDetails(PrintWriter out)
	{
		super.writeDetails(out);
		out.println("     Approach Depth: " + approachDepth.format(3));
		out.println("     Approach Loss: " + approachLoss.format(3));
		out.println("     Design Head: " + designHead.format(3));
		out.println("     Number Abutments: " + abutmentCount.format(3));
		out.println("     Abutment Type: " + abutmentType.toString());
		out.println("     Apron Elevation: " + apronElevation.format(3));
		out.println("     Apron Width: " + apronWidth.format(3));
		out.println("     End Spillway:");
	}

	@Override
	public void applyProperties(List entries)
	{
		super.applyProperties(entries);
		// With no outlet or end key, this pass reads every entry the base left unprocessed. It
		// parses the ogee keys and hands AbutmentType to applyProperty.
		applyProperties(entries, null, null, new String[] {"ApproachDepth", "ApproachLoss", "DesignHead", "NumberAbutments",
			"ApronElevation", "ApronWidth"}, new ParamValue[] {approachDepth, approachLoss, designHead, abutmentCount,
			apronElevation, apronWidth});
	}

	@Override
	protected boolean applyProperty(String key, String value)
	{
		if (!key.equalsIgnoreCase("AbutmentType")) {
			return false;
		}
		// The field is set directly, so unlike setAbutmentType this marks no modification.
		abutmentType = AbutmentType.parse(value);
		return true;
	}
}
