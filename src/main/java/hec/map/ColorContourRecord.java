package hec.map;

import java.util.Observer;

import rma.util.ColorContour;

/**
 * The colour scale of a value layer and how its legend shows it; observers are told of changes.
 */
public interface ColorContourRecord
{
	public ColorContour getColorContour();

	/** Distance between legend tics; 0 for no scale. */
	public double getTicInterval();

	public float getAlpha();

	public String getUnits();

	public int getUnitSystem();

	/** The parameter the values are of, -1 when unknown. */
	public int getParamId();

	public void addObserver(Observer observer);

	public void deleteObserver(Observer observer);
}
