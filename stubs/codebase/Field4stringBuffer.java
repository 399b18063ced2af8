// Stand-in for the CodeBase dBase library's Field4stringBuffer: a character field read as text.
package codebase;

import java.io.IOException;

public class Field4stringBuffer extends Field4
{
	public Field4stringBuffer(Data4jni data, String name) throws IOException
	{
		super(data, name);
	}

}
