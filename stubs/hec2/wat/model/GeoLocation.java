package hec2.wat.model;

/**
 * Stand-in for the WAT host program's map location of a data location.
 */
public class GeoLocation
{
	private final double x;
	private final double y;

	public GeoLocation(double x, double y)
	{
		this.x = x;
		this.y = y;
	}
}
