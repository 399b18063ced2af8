package hec.io.dbf;

import java.io.Serializable;

/**
 * The layout of the dBase table an AsciiDBFDataStorage keeps objects in: F_ID (the record id),
 * F_NAME, F_DESC and F_OBJ (the object's serialized text, a memo), indexed by TAG_ID on F_ID.
 */
public class AsciiDbfDataStorageHeader implements Serializable {
	private final Field4infoContainer fields = new Field4infoContainer();
	private final Tag4infoContainer tags = new Tag4infoContainer();

	public AsciiDbfDataStorageHeader() {
		fields.add("F_ID", 'N', 19, 0, false);
		fields.add("F_NAME", 'C', 128, 0, false);
		fields.add("F_DESC", 'C', 254, 0, false);
		fields.add("F_OBJ", 'M', 10, 0, false);
		// ids are unique; 0 leaves uniqueness unchecked by the index, as ids are assigned in order
		tags.add("TAG_ID", "F_ID", "", (byte)0, false);
	}

	public Field4infoContainer getField4infoContainer() {
		return fields;
	}

	public Tag4infoContainer getTag4infoContainer() {
		return tags;
	}
}
