package hms.model.basin.hydraulics;

import hms.model.LabelEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Type-safe enumeration of the gate methods of a spillway gate. The label is what the project
 * files hold.
 */
public class GateMethod extends LabelEnum
{
	private static List registry = new ArrayList();

	public static final GateMethod NONE = new GateMethod("None");
	public static final GateMethod SLUICE = new GateMethod("Sluice Gate");
	public static final GateMethod RADIAL = new GateMethod("Radial Gate");

	private GateMethod(String label)
	{
		super(label, registry);
	}

	/** The method with this label, ignoring case; NONE for an unknown label. */
	public static GateMethod fromString(String label)
	{
		return (GateMethod) find(registry, label, NONE);
	}
}
