// Stand-in for the CodeBase dBase library's Tag4info: the index tags (name, key expression) a new .dbf file is created with.
package codebase;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tag4info
{
	/** tag name to key expression; the expression is a field name */
	Map<String, String> tags = new LinkedHashMap<String, String>();
	Map<String, Boolean> descending = new LinkedHashMap<String, Boolean>();

	public Tag4info()
	{
	}

	public void add(String name, String expression, String filter, byte unique, boolean descend)
	{
		tags.put(name.toUpperCase(), expression.trim().toUpperCase());
		descending.put(name.toUpperCase(), Boolean.valueOf(descend));
	}
}
