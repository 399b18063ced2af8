// Stand-in for the CodeBase dBase library's Field4info: the list of field definitions a new .dbf file is created with.
package codebase;

import java.util.ArrayList;
import java.util.List;

public class Field4info
{
	List<Object[]> fields = new ArrayList<Object[]>();

	public Field4info()
	{
	}

	/** name, dBase type (C, N, F, D, L, M), width, decimals; nullable is kept by dBase IV only. */
	public void add(String name, char type, int width, int decimals, boolean nullable)
	{
		fields.add(new Object[]{name, Character.valueOf(type), Integer.valueOf(width), Integer.valueOf(decimals)});
	}
}
