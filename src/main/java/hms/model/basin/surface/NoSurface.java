/*
 * Surface that holds no storage: its current and base values stay zero. Each advance derives only
 * a step increment from the loss model, which the step hooks sum into stepValues; the surface has
 * no parameters to check, read or copy.
 */
package hms.model.basin.surface;

import hec.heclib.util.HecTime;

import hms.model.basin.Subbasin2;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class NoSurface extends Surface
{
	public NoSurface(Subbasin2 basin)
	{
		super(basin);
		currentValue = 0.0;
		baseValue = 0.0;
	}
	public NoSurface(NoSurface surface,Subbasin2 basin)
	{
		super(surface,basin);
		currentValue = 0.0;
		baseValue = 0.0;
	}

	@Override
	public SurfaceType getMethod()
	{
		return SurfaceType.NONE;
	}
	@Override
	public void clearSeries()
	{
		calculator = new SurfaceAccumulatorBase(this);
	}
	@Override
	public void copyParameters(Surface surface)
	{
		// no parameters to copy
	}
	
	@Override
	public int checkParameters()
	{		
		return 0;
	}
	@Override
	public void setUnitSystem(int units)
	{
		// no parameters
	}
	
	@Override
	public List getTimeSeriesList()
	{
		return new ArrayList();
	}
	// code to read from file
	
	public void readRecords(List missedEntries) 
	{
	}
	@Override
	public int writeSummary(PrintWriter writer)
	{
		// has no parameters to print
		return 0;	
	}
	@Override
	public int prepareRecords(List models)
	{
		return 0;
	}

	@Override
	public int prepare(boolean firstTime) 
	{
		currentValue = 0.0;
		return 0;
	}
	@Override
	public int advance(HecTime time, double precipitation, double interflow, double fallingLimbReference) 
	{
		// A negative status from the loss model ends the step before any value changes.
		int result = dataContext.computeIncrement(time, precipitation,interflow); 
		if (result < 0)
		{
			return result;
		}
		stepIncrement = interflow - dataContext.getPrecipitation();
		double percent = dataContext.getStorage();
		// Example: interflow 2.0, loss precipitation 0.5 and storage 0.25 give 1.5, then 0.25*2.0
		// + 0.75*1.5 = 1.625; a storage of zero or less keeps 1.5.
		if (percent > 0.0)
		{
			// blend the new increment with the one computed above
			stepIncrement = (percent * interflow) + ((1.0 - percent) * stepIncrement);
		}
		
		currentValue = 0.0;
		baseValue = 0.0;
		inflowValue = fallingLimbReference;
		return 0;
	}
	@Override
	public void beginStep()
	{
		stepTotal = 0.0;
	}
	
	@Override
	public void accumulateStep()
	{
			stepTotal += stepIncrement;
	}
	
	@Override
	public void recordStep()
	{
		// Needs allocateValues first; more recordStep calls than steps overrun the array.
		stepValues[stepIndex++] = stepTotal;
	}
	@Override
	public double getFlow()
	{
		return 0.0;
	}
	@Override
	public double getAccumulatedValue()
	{
		return total;
	}
	double total = 0.0;

	@Override
	public double getLimit(double newValue)
	{
		return Double.POSITIVE_INFINITY;
	}
}
