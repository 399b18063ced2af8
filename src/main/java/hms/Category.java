package hms;

public class Category
{
	/**
	 * Static initializers run in textual order, so the constants below take ordinals 0 through 12
	 * as listed.
	 */
	private static int nextOrdinal = 0;

	public static final Category ORDINAL_0 = new Category(nextOrdinal++);
	public static final Category ORDINAL_1 = new Category(nextOrdinal++);
	public static final Category ORDINAL_2 = new Category(nextOrdinal++);
	public static final Category ORDINAL_3 = new Category(nextOrdinal++);
	public static final Category ORDINAL_4 = new Category(nextOrdinal++);
	public static final Category ORDINAL_5 = new Category(nextOrdinal++);
	public static final Category ORDINAL_6 = new Category(nextOrdinal++);
	public static final Category ORDINAL_7 = new Category(nextOrdinal++);
	public static final Category ORDINAL_8 = new Category(nextOrdinal++);
	public static final Category ORDINAL_9 = new Category(nextOrdinal++);
	public static final Category ORDINAL_10 = new Category(nextOrdinal++);
	public static final Category ORDINAL_11 = new Category(nextOrdinal++);
	public static final Category ORDINAL_12 = new Category(nextOrdinal++);

	private int ordinal;

	private Category(int ordinal)
	{
		this.ordinal = ordinal;
	}





	/**
	 * Two Category objects are equal when their ordinals match. Any other type falls back to
	 * identity through the caught ClassCastException.
	 */
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}
		try
		{
			Category other = (Category)o;
			return ordinal == other.ordinal;
		}
		catch (ClassCastException cce)
		{
			return super.equals(o);
		}
	}
}
