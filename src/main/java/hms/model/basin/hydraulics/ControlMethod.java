package hms.model.basin.hydraulics;

import hms.model.LabelEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Type-safe enumeration of the methods that set the opening of a spillway gate. The label is what the project
 * files hold.
 */
public class ControlMethod extends LabelEnum
{
	private static List registry = new ArrayList();

	public static final ControlMethod NONE = new ControlMethod("None");
	public static final ControlMethod FIXED = new ControlMethod("Fixed Opening");

	private ControlMethod(String label)
	{
		super(label, registry);
	}

	/** The method with this label, ignoring case; NONE for an unknown label. */
	public static ControlMethod fromString(String label)
	{
		return (ControlMethod) find(registry, label, NONE);
	}
}
