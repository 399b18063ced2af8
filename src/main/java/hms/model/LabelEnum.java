package hms.model;

import java.util.Iterator;
import java.util.List;

/**
 * A constant of a type-safe enumeration: numbered in the order its class makes them, and shown by
 * its label (what the project files hold). Equal only to itself.
 */
public class LabelEnum
{
	private final int ordinal;
	protected final String label;

	protected LabelEnum(String label, List registry)
	{
		this.ordinal = registry.size();
		this.label = label;
		registry.add(this);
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

	/** The constant of the registry with this label, ignoring case; fallback for an unknown label. */
	protected static LabelEnum find(List registry, String label, LabelEnum fallback)
	{
		for (Iterator i = registry.iterator(); i.hasNext();) {
			LabelEnum e = (LabelEnum) i.next();
			if (e.label.equalsIgnoreCase(label)) {
				return e;
			}
		}
		return fallback;
	}
}
