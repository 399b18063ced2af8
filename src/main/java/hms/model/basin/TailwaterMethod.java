package hms.model.basin;

import hms.model.LabelEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Type-safe enumeration of the ways the tailwater of an outflow-structures reservoir is found.
 * The label is what the project files hold.
 */
public class TailwaterMethod extends LabelEnum
{
	private static List registry = new ArrayList();

	public static final TailwaterMethod ASSUME_NONE = new TailwaterMethod("Assume None");
	public static final TailwaterMethod RESERVOIR_OUTFLOW = new TailwaterMethod("Rating Curve on Reservoir Outflow");
	public static final TailwaterMethod DOWNSTREAM_OUTFLOW = new TailwaterMethod("Rating Curve on Downstream Outflow");
	public static final TailwaterMethod SPECIFIED = new TailwaterMethod("Specified Stage");
	public static final TailwaterMethod FIXED_STAGE = new TailwaterMethod("Fixed Stage");

	private TailwaterMethod(String label)
	{
		super(label, registry);
	}

	/** The method with this label, ignoring case; ASSUME_NONE for an unknown label. */
	public static TailwaterMethod fromLabel(String label)
	{
		return (TailwaterMethod) find(registry, label, ASSUME_NONE);
	}
}
