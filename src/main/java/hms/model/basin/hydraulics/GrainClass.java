package hms.model.basin.hydraulics;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.RoutingReach;

import java.io.PrintWriter;
import java.util.List;

/**
 * Base of the dam-top structures: flow over the top of the dam as over a weir with a
 * coefficient. The weir table computes the submergence against the tailwater, and a dam break,
 * when the reservoir has one, erodes the top.
 */
public abstract class GrainClass extends HydraulicElement
{
	protected ParamValue coefficient;
	/** The weir computation of the top. */
	protected RatingTable sediment;
	/** The dam break that erodes the top; null without one. */
	protected DamBreak erosion;

	public GrainClass(RoutingReach owner)
	{
		super(owner);
		coefficient = new ParamValue(ParameterType2.WEIR_COEFFICIENT, owner.getUnitSystem());
		sediment = new RatingTable(owner.getUnitSystem());
	}

	public GrainClass(GrainClass source, RoutingReach owner)
	{
		super(source, owner);
		coefficient = new ParamValue(source.coefficient);
		sediment = new RatingTable(owner.getUnitSystem());
	}

	public synchronized ParamValue getCoefficient()
	{
		return new ParamValue(coefficient);
	}

	public synchronized int setCoefficient(String value)
	{
		return set(coefficient, value);
	}

	/** The dam break that erodes the top, or null. */
	public void setErosion(DamBreak damBreak)
	{
		erosion = damBreak;
	}

	/** The free flow of the last computation. */
	public double getFlowCapacity()
	{
		return getFlow();
	}

	/** Hands the settings of the structure to its weir table; returns 0. */
	public int applyOutletSettings(boolean isAdopted)
	{
		sediment.setUnitSystem(owner.getUnitSystem());
		return 0;
	}

	@Override
	public int prepare(boolean tool)
	{
		super.prepare(tool);
		return applyOutletSettings(tool);
	}

	@Override
	public int validate()
	{
		if (!coefficient.isDefined() || coefficient.checkRange() != 0) {
			ErrorProcessor.notifyError(40845, new Object[] {Integer.toString(outletIndex), owner.getName()},
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return 1;
		}
		return 0;
	}

	@Override
	public synchronized void setUnitSystem(int system)
	{
		coefficient.setUnitSystem(system);
	}

	@Override
	public synchronized void writeDetails(PrintWriter out)
	{
		out.println();
		out.println("     Dam Top: " + getType().toString());
		out.println("     Dam Top Outlet: " + (isAuxiliary() ? "Auxiliary" : "Main"));
		out.println("     Dam Top Coefficient: " + coefficient.format(3));
	}

	@Override
	public void applyProperties(List entries)
	{
		applyProperties(entries, "DamTopOutlet", null, new String[] {"DamTopCoefficient"}, new ParamValue[] {coefficient});
	}
}
