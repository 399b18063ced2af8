package hms.model.basin.hydraulics;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.RoutingReach;
import hms.util.ParameterEntry;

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
		if (release.toString().compareToIgnoreCase(value) == 0) {
			return 0;
		}
		int status = release.parseValue(value);
		markModified();
		return status;
	}

	@Override
	public double getCrestElevationValue()
	{
		return -Double.MAX_VALUE;
	}

	@Override
	public double computeFlow(double elevation)
	{
		double q = elevation == MISSING ? MISSING : release.getMetricValue().value();
		setFlow(q);
		return q;
	}

	@Override
	public int validate()
	{
		if (!release.isDefined() || release.checkRange() != 0) {
			ErrorProcessor.notifyError(42218, new Object[] {owner.getName(), release.getParam().toString()},
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return 1;
		}
		return 0;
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
		for (int i = 0; i < entries.size(); i++) {
			ParameterEntry e = (ParameterEntry) entries.get(i);
			if (!e.processed && e.key.equalsIgnoreCase("AdditionalReleaseOutlet")) {
				setAuxiliary(e.value.equalsIgnoreCase("Auxiliary"));
				e.processed = true;
			}
		}
	}

	/** Reads the release rate from the value of its entry. */
	public void parseRelease(String value)
	{
		release.parseValue(value);
	}
}
