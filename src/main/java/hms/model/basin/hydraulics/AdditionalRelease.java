/*
 * Models an outlet whose outflow does not depend on the pool elevation. computeFlow returns the
 * release in metric units for any known elevation and records it with setFlow. The rate is set
 * through setRelease or parseRelease and checked by validate. It is written out together with a
 * line naming the main or auxiliary outlet.
 */
package hms.model.basin.hydraulics;

import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.RoutingReach;

import java.io.PrintWriter;
import java.util.List;

/**
 * A constant release from the reservoir, made whatever the pool elevation while water remains.
 */
public class AdditionalRelease extends HydraulicElement
{
	private ParamValue release;

	public AdditionalRelease(RoutingReach owner)
	{
		super(owner);
		release = new ParamValue(ParameterType2.RESERVOIR_OUTFLOW, owner.getUnitSystem());
	}

	public AdditionalRelease(AdditionalRelease source, RoutingReach owner)
	{
		super(source, owner);
		release = new ParamValue(source.release);
	}

	@Override
	public HydraulicType getType()
	{
		return HydraulicType.ADDITIONAL_RELEASE;
	}

	public ParamValue getRelease()
	{
		return new ParamValue(release);
	}

	public int setRelease(String value)
	{
		return set(release, value);
	}

	@Override
	public double getCrestElevationValue()
	{
		// Lower than any real pool elevation, so the release has no crest for the pool to rise
		// above.
		return -Double.MAX_VALUE;
	}

	@Override
	public double computeFlow(double elevation)
	{
		// A missing pool elevation passes MISSING on; any known elevation yields the full release,
		// with no check of the water stored.
		double q = elevation == MISSING ? MISSING : metric(release);
		setFlow(q);
		return q;
	}

	@Override
	public int validate()
	{
		return check(new ParamValue[] {release}, 42218, new Object[] {owner.getName(), null});
	}

	@Override
	public void setUnitSystem(int system)
	{
		release.setUnitSystem(system);
	}

	@Override
	public void writeDetails(PrintWriter out)
	{
		out.println();
		out.println("     Additional Release: " + release.format(3));
		out.println("     Additional Release Outlet: " + (isAuxiliary() ? "Auxiliary" : "Main"));
	}

	@Override
	public void applyProperties(List entries)
	{
		// Only the outlet key is named here, with no value keys or parameters; the rate comes in
		// through parseRelease.
		applyProperties(entries, "AdditionalReleaseOutlet", null, new String[0], new ParamValue[0]);
	}

	/** Reads the release rate from the value of its entry. */
	public void parseRelease(String value)
	{
		release.parseValue(value);
	}
}
