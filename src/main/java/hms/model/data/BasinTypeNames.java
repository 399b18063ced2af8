package hms.model.data;

/**
 * Kinds of the values of a data series, named as the data file types: instantaneous values,
 * instantaneous cumulative values, period cumulative values and period averages.
 */
public enum BasinTypeNames
{
	UNDEFINED("UNDEF"),
	INST_VAL("INST-VAL"),
	INST_CUM("INST-CUM"),
	PER_CUM("PER-CUM"),
	PER_AVER("PER-AVER");

	/** Cumulative series are instantaneous cumulative values. */
	public static final BasinTypeNames CUMULATIVE = INST_CUM;

	private final String typeName;

	BasinTypeNames(String typeName)
	{
		this.typeName = typeName;
	}

	@Override
	public String toString() { return typeName; }
}
