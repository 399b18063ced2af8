package rma.util;

/**
 * A hash table key whose text can be changed, so a table can be probed without making a new key
 * for each lookup.
 */
public class RMAHashkey
{
	private String key = "";

	public void setKey(String key)
	{
		this.key = key == null ? "" : key;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof RMAHashkey && ((RMAHashkey)o).key.equals(key);
	}

	@Override
	public int hashCode()
	{
		return key.hashCode();
	}

	@Override
	public String toString()
	{
		return key;
	}
}
