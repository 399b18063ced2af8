/*
 * Computes, for each time window, the area-weighted mean of a gridded series over a subbasin's
 * cells and the spatial standard deviation around that mean, and writes both as series.
 * applyParameters must run first to load the cells, grid area and HRAP bounds and, when a
 * specified area is set, rescale the cells to it. initialize then sizes one buffer slot per time
 * window of the cumulative series. Each accumulateGrid call fills one slot, a full buffer is
 * flushed to the cumulative and standard-deviation series, and writeSeries flushes whatever is
 * still buffered.
 */
package hms.model.precip;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.grid.GridData;
import hec.heclib.grid.HRAP;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.GridCell;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;

import java.text.NumberFormat;
import java.util.List;

public class GriddedAverageSeries extends AbstractSeriesMethod
{
	/**
	 * Grid cells of the subbasin, set only by applyParameters; a copy starts with none.
	 */
	protected List cells;
	protected int cellCount = 0;
	private HecDouble scaleFactor = new HecDouble(-3.4028234663852886E38);
	private HRAP hrapMin = new HRAP();
	private HRAP hrapMax = new HRAP();
	/**
	 * Divisor for the weighted sums in accumulateGrid; taken from the basin subbasin and
	 * multiplied by scaleFactor in rescaleCells.
	 */
	private double totalArea;
	private HmsTimeSeries stdDevSeries = new HmsTimeSeries();
	/**
	 * Per-window buffers, filled up to windowIndex and written by writeWindows.
	 */
	private double[] meanValues;
	private double[] stdDevValues;
	private int windowCount;
	private int windowIndex;

	public GriddedAverageSeries(String n, int owner)
	{
		super(n, owner);
		source = new ParamValue(ParameterType2.AREA, owner);
		totalArea = -3.4028234663852886E38;
		meanValues = null;
		stdDevValues = null;
	}

	/**
	 * Cells, area, HRAP bounds and buffers are not copied, so applyParameters and initialize must
	 * run on the copy before accumulateGrid.
	 */
	public GriddedAverageSeries(GriddedAverageSeries copy)
	{
		super(copy);
		cellCount = copy.cellCount;
		scaleFactor = new HecDouble(copy.scaleFactor);
		source = new ParamValue(copy.source);
		meanValues = null;
		stdDevValues = null;
	}

	/**
	 * Reads the cells of the basin subbasin and rescales them to the specified area.
	 */
	public int applyParameters(hms.model.basin.Subbasin owner)
	{
		cells = owner.getCells();
		cellCount = cells.size();
		totalArea = owner.getGridArea();
		hrapMin = owner.getLowerLeft();
		hrapMax = owner.getUpperRight();

		// The fields are already assigned when this returns -1; stopping here keeps rescaleCells
		// and accumulateGrid from dividing by a zero area.
		if ((cellCount == 0) || (totalArea == 0.0))
			return -1;

		rescaleCells();
		return 0;
	}

	private int rescaleCells()
	{
		int result = 0;
		HecDouble mid = new HecDouble(0.0);

		// A specified area of zero means no rescaling, and the factor becomes 1.0.
		if (!source.getHecValue().equals(mid))
		{
			// Example: a specified 110 sq. km. against a grid area of 100 gives a factor of 1.1,
			// inside the 0.85 to 1.15 band, so there is no warning and the area becomes 110.
			scaleFactor.set(source.getMetricValue().value() / totalArea);

			// Outside that band a warning is posted, but the scaling still goes ahead.
			if (scaleFactor.value() > 1.15 || scaleFactor.value() < 0.85)
			{
				Object[] args = new Object[3];
				args[0] = new String("sq.km.");
				NumberFormat format = NumberFormat.getNumberInstance(ModelSettings.getLocale());
				format.setMaximumFractionDigits(4);
				args[1] = format.format(totalArea);
				args[2] = format.format(source.getMetricValue().value());
				ErrorProcessor.notifyError(
					20100,
					args,
					ErrorLevel.WARNING,
					ErrorDestination.DISPLAYLIST);
			}

			totalArea *= scaleFactor.value();
			int size = cells.size();

			for (int i = 0; i < size; i++)
			{
				GridCell cell = (GridCell) cells.get(i);
				// Each cell's state is set to its weight times the factor.
				cell.setState(cell.getCellDepth() * scaleFactor.value());
			}
		}
		else
		{
			scaleFactor.set(1.0);
		}
		return result;
	}

	public HRAP getHrapMin()
	{
		return hrapMin;
	}

	public HRAP getHrapMax()
	{
		return hrapMax;
	}

	@Override
	public int initialize()
	{
		super.initialize();
		windowCount = cumulativeSeries.timeWindowNumber();

		if (meanValues != null)
			meanValues = null;

		// One slot per time window of the cumulative series; windowIndex restarts at the first
		// slot.
		meanValues = new double[windowCount];
		stdDevSeries.setStartTime(cumulativeSeries.startTime());
		stdDevSeries.setEndTime(cumulativeSeries.endTime());
		stdDevSeries.setBPart(name);
		stdDevSeries.setCPart(ModelSettings.getDefaultCPart());
		stdDevSeries.reset();

		if (stdDevValues != null)
			stdDevValues = null;

		stdDevValues = new double[windowCount];
		windowIndex = 0;
		return 0;
	}

	/**
	 * Not supported; always returns -1.
	 */
	@Override
	public int toIndex(double endTime)
	{
		return -1;
	}

	/**
	 * Accumulates the area-weighted mean and standard deviation of the grid
	 * over all cells for one time window.
	 */
	public int accumulateGrid(GridData data, HecTime time, double factor)
	{
		doubleContainer value = new doubleContainer();
		double average = 0.0;
		intContainer error = new intContainer();
		error.value = 0;
		double sumX = 0.0;
		double sumXSq = 0.0;
		int size = 0;
		int count = cells.size();

		for (int i = 0; i < count; i++)
		{
			GridCell cell = (GridCell) cells.get(i);
			// A failed read returns at once; the sums for this window are dropped and windowIndex
			// does not advance.
			int status = cell.readGridValueInto(data, time, value, error);

			if (status < 0)
				return status;

			double weight = cell.getCellDepth();
			// The factor scales each value before weighting, so both the mean and the deviation
			// scale by it.
			value.value *= factor;
			sumX += value.value * weight;
			sumXSq += value.value * value.value * weight;
			average += value.value * weight;
			size++;
		}

		// Variance is the weighted mean of squares minus the squared mean. Example: two cells of
		// weight 1, area 2, values 1 and 3 give mean 2, mean of squares 5, variance 1 and
		// deviation 1.
		double meanSquared = sumX / totalArea;
		meanSquared *= meanSquared;
		double squareMean = sumXSq / totalArea;
		double variance = squareMean - meanSquared;
		double stdDev;

		// Variances of 1e-6 or less, including small negatives from rounding, give a deviation of
		// 0.0 instead of a square root.
		if (variance > 1.e-6)
			stdDev = Math.pow(variance, 0.5);
		else
			stdDev = 0.0;

		stdDevValues[windowIndex] = stdDev;
		meanValues[windowIndex] = average / totalArea;
		windowIndex++;

		// Once every slot is full the buffers are written and the index restarts, so the next
		// window goes into the first slot.
		if (windowIndex >= windowCount)
		{
			// Write the entire table at once after filling all windows.
			int result = writeWindows();

			if (result < 0)
				return result;

			windowIndex = 0;
		}
		return 0;
	}

	@Override
	public boolean isValid(String partE)
	{
		// The cumulative series is cleared on each call before the base class check.
		if (cumulativeSeries != null)
			cumulativeSeries.clear();

		return super.isValid(partE);
	}

	@Override
	public int writeSeries()
	{
		int result = writeWindows();

		if (result < 0)
			return result;

		// Marks the series computed once the remaining windows are written.
		valid = false;
		return 0;
	}

	/**
	 * Writes the buffered mean and standard deviation windows.
	 */
	private int writeWindows()
	{
		int result = 0;
		String unit;

		// With nothing buffered, nothing is written and 0 is returned.
		if (windowIndex > 0)
		{
			// Precision 2 labels the values MM; any other precision labels them IN.
			if (getPrecision() == 2)
				unit = "MM";
			else
				unit = "IN";

			if (getPrecision() == 1)
			{
				// The buffers are converted in place, so a second flush of the same slots would
				// convert them again.
				HecDataConversion.convertDoubleUnits(meanValues, windowIndex, 101, 201);
				HecDataConversion.convertDoubleUnits(stdDevValues, windowIndex, 101, 201);
			}

			cumulativeSeries.setLocalUnitSystem(getPrecision());
			cumulativeSeries.setUnits(unit);
			cumulativeSeries.setType("PER-CUM");
			cumulativeSeries.setStoreDoubles(true);
			// The mean series is written first, and a failure returns before the standard
			// deviation is written.
			result = cumulativeSeries.write(meanValues, windowIndex, true);

			if (result < 0)
				return result;

			stdDevSeries.setLocalUnitSystem(getPrecision());
			stdDevSeries.setUnits(unit);
			stdDevSeries.setType("PER-CUM");
			stdDevSeries.setStoreDoubles(true);
			result = stdDevSeries.write(stdDevValues, windowIndex, true);

			if (result < 0)
				return result;
		}
		return 0;
	}
}
