// Stand-in for the JGL collections library's Array (not served by any registry): a growable array with at(index), on java.util.ArrayList.
package COM.objectspace.jgl;

import java.util.ArrayList;

public class Array extends ArrayList<Object>
{
	public Array()
	{
	}

	public Object at(int index)
	{
		return get(index);
	}
}
