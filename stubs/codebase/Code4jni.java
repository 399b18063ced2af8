// Stand-in for the CodeBase dBase library's Code4jni (a JNI engine): a pure-Java session object holding the access mode and the last error code.
package codebase;

import java.io.IOException;

public class Code4jni
{
	/** error codes of the library: open failure, create failure, unknown field name */
	public static final int e4open = -60, e4create = -20, e4fieldName = -210, e4parm = -930;

	int accessMode = 0;
	int lastError = 0;

	public Code4jni() throws IOException
	{
	}

	/** 0 opens files for sharing, 1 for exclusive use, 2 read-only. */
	public void accessMode(byte mode) throws Error4usage
	{
		if (mode < 0 || mode > 2)
		{
			lastError = e4parm;
			throw new Error4usage("accessMode " + mode);
		}
		accessMode = mode;
	}

	public int getLastError()
	{
		return lastError;
	}
}
