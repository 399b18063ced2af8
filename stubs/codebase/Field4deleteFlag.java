// Stand-in for the CodeBase dBase library's Field4deleteFlag: the deletion mark of the current record.
package codebase;

public class Field4deleteFlag extends Field4
{
	public Field4deleteFlag(Data4jni data)
	{
		super(data);
	}
}
