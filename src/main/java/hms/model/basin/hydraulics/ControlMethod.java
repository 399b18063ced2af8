package hms.model.basin.hydraulics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Type-safe enumeration of the methods that set the opening of a spillway gate. The label is what the project
 * files hold.
 */
public class ControlMethod
{
	private static int nextOrdinal = 0;
	private static List registry = new ArrayList();

	public static final ControlMethod NONE = new ControlMethod("None");
	public static final ControlMethod FIXED = new ControlMethod("Fixed Opening");

	private final int ordinal;
	private final String label;

	private ControlMethod(String label)
	{
		this.ordinal = nextOrdinal++;
		this.label = label;
		registry.add(this);
	}

	@Override
	public boolean equals(Object o)
	{
		return (o instanceof ControlMethod) && ((ControlMethod) o).ordinal == ordinal;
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
	public static ControlMethod fromString(String label)
	{
		for (Iterator i = registry.iterator(); i.hasNext();) {
			ControlMethod m = (ControlMethod) i.next();
			if (m.label.equalsIgnoreCase(label)) {
				return m;
			}
		}
		return NONE;
	}
}
