package rma.awt;

/**
 * A component that shows values in a unit system chosen for display.
 */
public interface UnitsComponent
{
	/** Shows the values in the unit system. */
	public void setDisplayUnitsSystem(int unitsSystem);

	/** Shows the values of the parameter multiplied by the factor. */
	public void setDisplayScaleFactor(int parameter, double factor);

	/** The units shown for the unit system. */
	public String getDisplayUnitsString(int unitsSystem);
}
