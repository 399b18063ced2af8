package hms.model.basin;

import hms.model.LabelEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Type-safe enumeration of the initial condition of a reservoir: none given, a storage, a pool
 * elevation or an outflow.
 */
public class InitialConditionType extends LabelEnum
{
    private static List registry = new ArrayList();

    public static final InitialConditionType UNSPECIFIED = new InitialConditionType("Unspecified");
    public static final InitialConditionType STORAGE = new InitialConditionType("Storage");
    public static final InitialConditionType ELEVATION = new InitialConditionType("Elevation");
    public static final InitialConditionType OUTFLOW = new InitialConditionType("Outflow");

    private InitialConditionType(String label)
    {
        super(label, registry);
    }
}
