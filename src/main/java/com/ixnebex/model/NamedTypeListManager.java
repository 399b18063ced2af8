package com.ixnebex.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A manager of a list of named objects, read and written with the manager's file.
 */
public class NamedTypeListManager extends AsciiSerializedManager
{
	protected List objectList = new ArrayList();

	public List getObjectList()
	{
		return objectList;
	}
}
