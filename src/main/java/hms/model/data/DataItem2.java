package hms.model.data;

/**
 * The box on the map canvas that a basin model's elements take up.
 */
public class DataItem2
{
	public double minX;
	public double minY;
	public double maxX;
	public double maxY;
}
