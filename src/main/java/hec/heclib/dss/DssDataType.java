package hec.heclib.dss;

/**
 * The kind of values a time series or grid holds, with the name stored in records
 * ("INST-VAL") and the code stored in grid headers.
 */
public enum DssDataType {
	PER_AVER("PER-AVER", 0),
	PER_CUM("PER-CUM", 1),
	INST_VAL("INST-VAL", 2),
	INST_CUM("INST-CUM", 3);

	private final String _name;
	private final int _value;

	DssDataType(String name, int value) {
		_name = name;
		_value = value;
	}

	public int value() {
		return _value;
	}

	public String toString() {
		return _name;
	}

	/** The type named by a record type string, ignoring case; null if it names none. */
	public static DssDataType fromString(String type) {
		if (type != null) {
			for (DssDataType t : values()) {
				if (t._name.equalsIgnoreCase(type.trim())) {
					return t;
				}
			}
		}
		return null;
	}
}
