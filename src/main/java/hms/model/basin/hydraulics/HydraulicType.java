package hms.model.basin.hydraulics;

import hms.model.LabelEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Type-safe enumeration of the hydraulic structures of an outflow-structures reservoir and of a
 * pump diverter. The label is what the project files hold.
 */
public class HydraulicType extends LabelEnum
{
	private static List registry = new ArrayList();

	public static final HydraulicType NONE = new HydraulicType("None");
	public static final HydraulicType GENERIC = new HydraulicType("Generic");
	public static final HydraulicType BROAD_CRESTED_SPILLWAY = new HydraulicType("Broad-Crested Spillway");
	public static final HydraulicType OGEE_SPILLWAY = new HydraulicType("Ogee Spillway");
	public static final HydraulicType SPECIFIED_SPILLWAY = new HydraulicType("Specified Spillway");
	public static final HydraulicType CULVERT_OUTLET = new HydraulicType("Culvert Outlet");
	public static final HydraulicType ORIFICE_OUTLET = new HydraulicType("Orifice Outlet");
	public static final HydraulicType LEVEL_DAM_TOP = new HydraulicType("Level Dam Top");
	public static final HydraulicType NON_LEVEL_DAM_TOP = new HydraulicType("Non-Level Dam Top");
	public static final HydraulicType PUMP = new HydraulicType("Pump");
	public static final HydraulicType OVERTOP_DAM_BREAK = new HydraulicType("Overtop Dam Break");
	public static final HydraulicType PIPING_DAM_BREAK = new HydraulicType("Piping Dam Break");
	public static final HydraulicType DAM_SEEPAGE = new HydraulicType("Dam Seepage");
	public static final HydraulicType ADDITIONAL_RELEASE = new HydraulicType("Additional Release");

	private HydraulicType(String label)
	{
		super(label, registry);
	}

	/** The type with this label, ignoring case; NONE for an unknown or null label. */
	public static HydraulicType fromName(String label)
	{
		return (HydraulicType) find(registry, label, NONE);
	}
}
