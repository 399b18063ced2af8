package hec.map;

/**
 * A map of values on a regular grid of cells.
 */
public interface GridMap
{
	/** The world rectangle of one cell. */
	public WorldRect getGridCellSize();

	/** Number of columns. */
	public int getAreaWidth();

	/** Number of rows. */
	public int getAreaHeight();

	public double getResolutionX();

	public double getResolutionY();

	public boolean supportsNoDataValue();

	public double getNoDataValue();
}
