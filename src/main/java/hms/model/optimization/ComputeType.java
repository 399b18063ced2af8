package hms.model.optimization;

/**
 * How a run scales its inputs: not at all, by a fixed percent of the precipitation, or to a
 * ratio of the peak flow. The label is the ratio type written in run files.
 */
public class ComputeType
{
	public static final ComputeType NONE = new ComputeType("None");
	public static final ComputeType PERCENT = new ComputeType("Percent");
	public static final ComputeType RATIO_TO_PEAK = new ComputeType("Ratio to Peak");
	/** Other names of the same types. */
	public static final ComputeType FIXED = PERCENT;
	public static final ComputeType VARIABLE = RATIO_TO_PEAK;

	private final String label;

	private ComputeType(String label)
	{
		this.label = label;
	}

	@Override
	public String toString()
	{
		return label;
	}

	/** The type with this label, ignoring case; NONE for any other text. */
	public static ComputeType fromString(String text)
	{
		ComputeType[] types = { PERCENT, RATIO_TO_PEAK };
		for (ComputeType type : types)
		{
			if (type.label.equalsIgnoreCase(text == null ? "" : text.trim()))
			{
				return type;
			}
		}
		return NONE;
	}
}
