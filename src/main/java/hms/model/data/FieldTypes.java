package hms.model.data;

/**
 * Kinds of input fields and the most characters each accepts.
 */
public enum FieldTypes
{
	/** Component and element names. */
	NAME(64),
	/** Descriptions and other free text. */
	TEXT(256),
	/** Numbers. */
	NUMBER(16),
	/** Names chosen from a list. */
	COMBO(64),
	/** File and folder paths. */
	PATH(512);

	/** The same kinds under the names other fields use. */
	public static final FieldTypes nameField = NAME;
	public static final FieldTypes nameType = NAME;
	public static final FieldTypes PROJECT_NAME = NAME;
	public static final FieldTypes DESCRIPTION = TEXT;
	public static final FieldTypes descriptionType = TEXT;
	public static final FieldTypes textLimit = TEXT;
	public static final FieldTypes NUMERIC = NUMBER;
	public static final FieldTypes DECIMAL = NUMBER;
	public static final FieldTypes VALUE = NUMBER;
	public static final FieldTypes COEFFICIENT = NUMBER;
	public static final FieldTypes dimension = NUMBER;
	public static final FieldTypes LENGTH = NUMBER;
	public static final FieldTypes STORAGE_VALUE = NUMBER;
	public static final FieldTypes COMBO_BOX = COMBO;
	public static final FieldTypes CHOICE = COMBO;
	public static final FieldTypes SELECTION = COMBO;
	public static final FieldTypes LIST = COMBO;
	public static final FieldTypes GRID = COMBO;
	public static final FieldTypes GRID_NAME = COMBO;
	public static final FieldTypes GRID_TYPES = COMBO;
	public static final FieldTypes RATIO_TYPES = COMBO;
	public static final FieldTypes shape = COMBO;

	private final int maxLength;

	FieldTypes(int maxLength)
	{
		this.maxLength = maxLength;
	}

	/** Most characters a field of this kind accepts. */
	public int getMaxLength() { return maxLength; }

	/** The same length under the names the fields ask for it by. */
	public int maxLength() { return maxLength; }
	public int getLength() { return maxLength; }
	public int getType() { return maxLength; }
	public int getFieldType() { return maxLength; }
	public int getFormat() { return maxLength; }
	public int getCode() { return maxLength; }
	public int getId() { return maxLength; }
	public int getValue() { return maxLength; }
	public int value() { return maxLength; }
	public int getStyle() { return maxLength; }
	public int getChoices() { return maxLength; }
	public int createValidator() { return maxLength; }
}
