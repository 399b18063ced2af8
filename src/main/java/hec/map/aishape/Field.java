package hec.map.aishape;

import java.io.Serializable;

/**
 * One attribute value of a shape, as read from the shapefile's dBase table: the text of the
 * field (blanks trimmed) and the field's dBase type. Fields with the same value and type are
 * equal, so drawing attributes can be kept by value.
 */
public class Field implements Serializable
{
	String value = "";
	int hash;
	char type = 'C';

	public Field()
	{
	}

	/**
	 * @param value the field's text
	 * @param descriptor the field it is a value of
	 * @param record the record (shape) number it belongs to
	 */
	public Field(String value, AiShapeFieldDescriptor descriptor, int record)
	{
		this.value = value == null ? "" : value.trim();
		this.type = descriptor.getType();
		this.hash = this.value.hashCode();
	}

	public String getValue()
	{
		return value;
	}

	public char getType()
	{
		return type;
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof Field)) return false;
		Field f = (Field) o;
		return f.type == type && f.value.equals(value);
	}

	public int hashCode()
	{
		return hash;
	}

	public String toString()
	{
		return value;
	}
}
