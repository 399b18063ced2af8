// Stand-in for the CodeBase dBase library's Field4double: a numeric field read as a Double.
package codebase;

import java.io.IOException;

public class Field4double extends Field4
{
	public Field4double(Data4jni data, String name) throws IOException
	{
		super(data, name);
	}

	/** The value at the current record; blank or no record gives 0. */
	public Double get()
	{
		return Double.valueOf(Data4jni.number(data.fieldText(index)));
	}
}
