package hec.data;

import java.io.Serializable;

/**
 * Class describing the relationship between the parameter value
 * and the interval it represents.
 *
 */

public class ParameterType extends AbstractDataSet implements Serializable 
{

    int typeIndex = -1;
    /**
     * An array of the valid parameter types
     */
    static public final String[] TYPES =
    {
        "Inst",
        "Total",
        "Max",
        "Min",
        "Ave",
        "Const"
    };
    /**
     * Holds the type name
     */
    String name = new String();
    /**
     * Copy ctor for a parameter type
     * @param parameterType the parameter type to copy
     */
    public ParameterType(ParameterType parameterType)
    {
        // Only the name is copied, and typeIndex stays at -1.
        name = parameterType.name;
    }

    /**
     * Checks for the equality of the parameter type with this
     * current type.
     * @param parameterType to check for equality
     * @return true if parameter types are equal
     */
    public boolean equals(ParameterType parameterType)
    {
        // Names are compared ignoring case. This overloads Object.equals rather than overriding
        // it.
        if(name.equalsIgnoreCase(parameterType.name))
        {
            return true;
        }
        else
            return false;
    }

    /**
     * Returns the parameter type as a string
     * @return parameter type
     */
    public String toString()
    {
        return name;
    }
    public boolean isInstantaneous()
    {
        // This is true only for "Inst", ignoring case.
        if(name.equalsIgnoreCase(TYPES[0]))
            return true;
        else
            return false;
    }

}
