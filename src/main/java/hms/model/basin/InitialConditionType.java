package hms.model.basin;

/**
 * Type-safe enumeration of the initial condition of a reservoir: none given, a storage, a pool
 * elevation or an outflow.
 */
public class InitialConditionType
{
    private static int nextOrdinal = 0;

    public static final InitialConditionType UNSPECIFIED = new InitialConditionType("Unspecified");
    public static final InitialConditionType STORAGE = new InitialConditionType("Storage");
    public static final InitialConditionType ELEVATION = new InitialConditionType("Elevation");
    public static final InitialConditionType OUTFLOW = new InitialConditionType("Outflow");

    private final int ordinal;
    private final String label;

    private InitialConditionType(String label)
    {
        this.ordinal = nextOrdinal++;
        this.label = label;
    }

    @Override
    public boolean equals(Object o)
    {
        return (o instanceof InitialConditionType) && ((InitialConditionType) o).ordinal == ordinal;
    }

    @Override
    public int hashCode()
    {
        return ordinal;
    }

    @Override
    public String toString()
    {
        return label;
    }
}
