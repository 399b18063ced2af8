/*
 * A SeriesRecord with six public HecDoubleArray columns, each created empty for every instance,
 * which callers fill and read directly.
 */
package hms.series;

import hec.heclib.util.HecDoubleArray;

public class ArraySeries extends SeriesRecord
{
	public HecDoubleArray xValues = new HecDoubleArray();
	public HecDoubleArray yValues = new HecDoubleArray();
	public HecDoubleArray zValues = new HecDoubleArray();
	public HecDoubleArray minValues = new HecDoubleArray();
	public HecDoubleArray maxValues = new HecDoubleArray();
	public HecDoubleArray pValues = new HecDoubleArray();
	public ArraySeries()
	{
		super();
	}
}
