/*
 * Defines a fixed set of category constants, each numbered in declaration order by a shared static
 * counter, so NONE gets 0 and FLOW_PER_AREA gets 12. Two instances are equal when their numbers
 * match.
 */
package hms;

public class Category
{
	private static int nextOrdinal = 0;

	public static final Category NONE = new Category(nextOrdinal++);
	public static final Category AREA = new Category(nextOrdinal++);
	public static final Category DEPTH = new Category(nextOrdinal++);
	public static final Category LENGTH = new Category(nextOrdinal++);
	public static final Category FLOW = new Category(nextOrdinal++);
	public static final Category VOLUME = new Category(nextOrdinal++);
	public static final Category TEMPERATURE = new Category(nextOrdinal++);
	public static final Category SPECIAL = new Category(nextOrdinal++);
	public static final Category STRING = new Category(nextOrdinal++);
	public static final Category SMALL_AREA = new Category(nextOrdinal++);
	public static final Category DISTANCE = new Category(nextOrdinal++);
	public static final Category SURFACE_AREA = new Category(nextOrdinal++);
	public static final Category FLOW_PER_AREA = new Category(nextOrdinal++);

	private int ordinal;

	/**
	 * Private, so the constants declared above are the only instances that can exist.
	 */
	private Category(int ordinal)
	{
		this.ordinal = ordinal;
	}





	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}
		try
		{
			// A non-Category argument throws here, and the catch falls back to Object identity,
			// which returns false for it.
			Category other = (Category)o;
			return ordinal == other.ordinal;
		}
		catch (ClassCastException cce)
		{
			return super.equals(o);
		}
	}
}
