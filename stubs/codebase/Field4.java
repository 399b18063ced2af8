// Stand-in for the CodeBase dBase library's Field4: one named field of a Data4jni table, read at the table's current record.
package codebase;

import java.io.IOException;

public class Field4
{
	protected Data4jni data;
	protected int index;

	public Field4(Data4jni data, String name) throws IOException
	{
		this.data = data;
		this.index = data.fieldIndex(name);
	}

	protected Field4(Data4jni data)
	{
		this.data = data;
		this.index = -1;
	}
}
