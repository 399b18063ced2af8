package hec.map.aishape;

import java.io.Serializable;

/** The dBase record of one shape: its fields, in the order of the table's field descriptors. */
public class Attribute implements Serializable
{
	int record;
	Field[] fields;

	public Attribute(int record, Field[] fields)
	{
		this.record = record;
		this.fields = fields;
	}

	public Field[] getFields()
	{
		return fields;
	}

	/** The field at the index, or null outside the record. */
	public Field getField(int index)
	{
		if (fields == null || index < 0 || index >= fields.length) return null;
		return fields[index];
	}

	public int getNumberOfFields()
	{
		return fields == null ? 0 : fields.length;
	}
}
