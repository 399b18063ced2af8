package hec.io.dbf;

import java.io.Serializable;

/**
 * One field of a dBase table: its name (and an alternate name), type (C char, N numeric, L
 * logical, D date, M memo), size in bytes and decimal count.
 */
public class DBFFieldDescriptor implements Serializable {
	public String fieldName;
	public String altFieldName;
	public char fieldType;
	public int fieldSize;
	public int numDecimal;

	public DBFFieldDescriptor(String fieldName, char fieldType, int fieldSize, int numDecimal) {
		this(fieldName, null, fieldType, fieldSize, numDecimal);
	}

	public DBFFieldDescriptor(String fieldName, String altFieldName, char fieldType, int fieldSize, int numDecimal) {
		this.fieldName = fieldName;
		this.altFieldName = altFieldName;
		this.fieldType = fieldType;
		this.fieldSize = fieldSize;
		this.numDecimal = numDecimal;
	}

	public String getFieldName() {
		return fieldName;
	}

	public char getFieldType() {
		return fieldType;
	}

	public int getFieldSize() {
		return fieldSize;
	}

	public int getNumDecimal() {
		return numDecimal;
	}
}
