package hms.model.basin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Type-safe enumeration of the ways the tailwater of an outflow-structures reservoir is found.
 * The label is what the project files hold.
 */
public class TailwaterMethod
{
	private static int nextOrdinal = 0;
	private static List registry = new ArrayList();

	public static final TailwaterMethod ASSUME_NONE = new TailwaterMethod("Assume None");
	public static final TailwaterMethod RESERVOIR_OUTFLOW = new TailwaterMethod("Rating Curve on Reservoir Outflow");
	public static final TailwaterMethod DOWNSTREAM_OUTFLOW = new TailwaterMethod("Rating Curve on Downstream Outflow");
	public static final TailwaterMethod SPECIFIED = new TailwaterMethod("Specified Stage");
	public static final TailwaterMethod FIXED_STAGE = new TailwaterMethod("Fixed Stage");

	private final int ordinal;
	private final String label;

	private TailwaterMethod(String label)
	{
		this.ordinal = nextOrdinal++;
		this.label = label;
		registry.add(this);
	}

	@Override
	public boolean equals(Object o)
	{
		return (o instanceof TailwaterMethod) && ((TailwaterMethod) o).ordinal == ordinal;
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

	/** The method with this label, ignoring case; ASSUME_NONE for an unknown label. */
	public static TailwaterMethod fromLabel(String label)
	{
		for (Iterator i = registry.iterator(); i.hasNext();) {
			TailwaterMethod m = (TailwaterMethod) i.next();
			if (m.label.equalsIgnoreCase(label)) {
				return m;
			}
		}
		return ASSUME_NONE;
	}
}
