/*
 * Computes orifice flow from the center elevation, area and coefficient held as parameters.
 * computeFlow gives the free flow at the head above the center and keeps it as the current flow.
 * computeOutflow measures the head from the higher of the center and the tailwater, and the
 * inherited computeDischarge takes the smaller of the two when the tailwater stands above the
 * center. With C 0.6, A 2 m2 and a pool 5 m above the center, Q = 0.6 · 2 · sqrt(98.07) ≈ 11.9
 * m3/s. A tailwater 3 m above the center leaves a 2 m head, giving about 7.5 m3/s.
 */
package hms.model.basin.hydraulics;

import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.RoutingReach;

import java.io.PrintWriter;
import java.util.List;

/**
 * An orifice outlet: Q = C A sqrt(2 g H), with H the head above the center of the opening, or
 * above the tailwater when that stands higher. Below the center the outlet passes no flow.
 */
public class OrificeOutlet extends HydraulicElement
{
	private static final double GRAVITY = 9.80665;

	private ParamValue centerElevation;
	private ParamValue area;
	private ParamValue coefficient;

	public OrificeOutlet(RoutingReach owner)
	{
		super(owner);
		int system = owner.getUnitSystem();
		centerElevation = new ParamValue(ParameterType2.ORIFICE_ELEVATION, system);
		area = new ParamValue(ParameterType2.ORIFICE_AREA, system);
		coefficient = new ParamValue(ParameterType2.ORIFICE_COEFFICIENT, system);
	}

	public OrificeOutlet(OrificeOutlet source, RoutingReach owner)
	{
		super(source, owner);
		centerElevation = new ParamValue(source.centerElevation);
		area = new ParamValue(source.area);
		coefficient = new ParamValue(source.coefficient);
	}

	@Override
	public HydraulicType getType()
	{
		return HydraulicType.ORIFICE_OUTLET;
	}

	public ParamValue getCenterElevation() { return new ParamValue(centerElevation); }
	public ParamValue getArea() { return new ParamValue(area); }
	public ParamValue getCoefficient() { return new ParamValue(coefficient); }

	public int setCenterElevation(String value) { return set(centerElevation, value); }
	public int setArea(String value) { return set(area, value); }
	public int setCoefficient(String value) { return set(coefficient, value); }

	@Override
	public double getCrestElevationValue()
	{
		// The center acts as the crest, so computeDischarge checks for submergence only once the
		// tailwater rises above the center.
		return metric(centerElevation);
	}

	private double flowAtHead(double head)
	{
		// A zero or negative head gives no flow and keeps a negative value out of the square root.
		if (head <= 0.0) {
			return 0.0;
		}
		return metric(coefficient) * metric(area) * Math.sqrt(2.0 * GRAVITY * head);
	}

	@Override
	public double computeFlow(double elevation)
	{
		// MISSING passes through without being stored, and computeDischarge then skips the
		// submergence step.
		if (elevation == MISSING) {
			return MISSING;
		}
		double q = flowAtHead(elevation - getCrestElevationValue());
		setFlow(q);
		return q;
	}

	@Override
	protected double computeOutflow(double elevation)
	{
		// When the tailwater is below the center, this equals the free flow, so the minimum in
		// computeDischarge leaves the flow unchanged.
		return flowAtHead(elevation - Math.max(getCrestElevationValue(), getTailwaterElevation()));
	}

	@Override
	public int validate()
	{
		// Each undefined or out-of-range parameter is reported with its name in the null slot, and
		// the result is the number reported.
		return check(new ParamValue[] {centerElevation, area, coefficient}, 42217,
			new Object[] {Integer.toString(outletIndex), owner.getName(), null});
	}

	@Override
	public void setUnitSystem(int system)
	{
		setUnitSystem(new ParamValue[] {centerElevation, area, coefficient}, system);
	}

	@Override
	public void writeDetails(PrintWriter out)
	{
		out.println();
		out.println("     Outlet: " + getType().toString());
		out.println("     Outlet Direction: " + (isAuxiliary() ? "Auxiliary" : "Main"));
		out.println("     Center Elevation: " + centerElevation.format(3));
		out.println("     Orifice Area: " + area.format(3));
		out.println("     Orifice Coefficient: " + coefficient.format(3));
		out.println("     End Outlet:");
	}

	@Override
	public void applyProperties(List entries)
	{
		// Reading stops at the EndOutlet entry, and OutletDirection decides whether the outlet is
		// main or auxiliary.
		applyProperties(entries, "OutletDirection", "EndOutlet", new String[] {"CenterElevation", "OrificeArea",
			"OrificeCoefficient"}, new ParamValue[] {centerElevation, area, coefficient});
	}
}
