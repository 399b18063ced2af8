package hms.model.basin.hydraulics;

import java.io.PrintWriter;
import java.util.List;

/**
 * The control of a spillway gate: it gives the gate opening for each step of a compute.
 */
public abstract class GateControl
{
	protected SpillwayElement gate;

	public GateControl(SpillwayElement gate)
	{
		this.gate = gate;
	}

	public abstract ControlMethod getMethod();

	/** A copy of this control for another gate. */
	public abstract GateControl copy(SpillwayElement gate);

	/** The opening of the gate at the pool elevation, in m. */
	public abstract double getOpeningValue(double elevation);

	public int validate()
	{
		return 0;
	}

	public void setUnitSystem(int system)
	{
	}

	public void writeDetails(PrintWriter out)
	{
		out.println("     Gate Control: " + getMethod().toString());
	}

	public void applyProperties(List entries)
	{
	}
}
