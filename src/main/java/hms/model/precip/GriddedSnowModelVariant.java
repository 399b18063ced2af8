/*
 * Empty subclass of ValueHolder that adds no state or behavior of its own.
 */
package hms.model.precip;

public class GriddedSnowModelVariant extends ValueHolder
{

}
