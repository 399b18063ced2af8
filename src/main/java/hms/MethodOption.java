package hms;

/**
 * Which of the two ways a method offers for one of its settings is used, such as a recession
 * threshold given as a flow or as a ratio to peak.
 */
public final class MethodOption
{
	public static final MethodOption PRIMARY = new MethodOption("Primary");
	public static final MethodOption ALTERNATE = new MethodOption("Alternate");

	private final String label;

	private MethodOption(String label)
	{
		this.label = label;
	}

	public boolean matches(MethodOption other)
	{
		return this == other;
	}

	@Override
	public String toString()
	{
		return label;
	}
}
