package hms.model.basin.hydraulics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Type-safe enumeration of the gate methods of a spillway gate. The label is what the project
 * files hold.
 */
public class GateMethod
{
	private static int nextOrdinal = 0;
	private static List registry = new ArrayList();

	public static final GateMethod NONE = new GateMethod("None");
	public static final GateMethod SLUICE = new GateMethod("Sluice Gate");
	public static final GateMethod RADIAL = new GateMethod("Radial Gate");

	private final int ordinal;
	private final String label;

	private GateMethod(String label)
	{
		this.ordinal = nextOrdinal++;
		this.label = label;
		registry.add(this);
	}

	@Override
	public boolean equals(Object o)
	{
		return (o instanceof GateMethod) && ((GateMethod) o).ordinal == ordinal;
	}

	@Override
	public int hashCode()
	{
		return ordinal;
	}

	@Override
	public String toString()
	{
		return label;
	}

	/** The method with this label, ignoring case; NONE for an unknown label. */
	public static GateMethod fromString(String label)
	{
		for (Iterator i = registry.iterator(); i.hasNext();) {
			GateMethod m = (GateMethod) i.next();
			if (m.label.equalsIgnoreCase(label)) {
				return m;
			}
		}
		return NONE;
	}
}
