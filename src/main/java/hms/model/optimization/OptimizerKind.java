package hms.model.optimization;

/**
 * The search methods of an optimization trial: the univariate gradient search (DefaultSearch) and
 * the Nelder and Mead simplex (NelderMeadOptimizer).
 */
public enum OptimizerKind
{
	DEFAULT("Univariate Gradient"),
	NELDER_MEAD("Nelder and Mead");

	private final String label;

	OptimizerKind(String label)
	{
		this.label = label;
	}

	@Override
	public String toString()
	{
		return label;
	}

	/** The kind whose label or name matches, ignoring case; DEFAULT for any other text. */
	public static OptimizerKind fromString(String text)
	{
		for (OptimizerKind kind : values())
		{
			if (kind.label.equalsIgnoreCase(text) || kind.name().equalsIgnoreCase(text))
			{
				return kind;
			}
		}
		return DEFAULT;
	}

	/** A new optimizer of this kind. */
	public Optimizer create()
	{
		return this == NELDER_MEAD ? new NelderMeadOptimizer() : new DefaultSearch();
	}
}
