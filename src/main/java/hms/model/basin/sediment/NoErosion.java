/*
 * Erosion method that reports NONE. It passes every check and compute step with 0 and has no
 * parameters or time series. Its only contribution to a summary is a blank line followed by its
 * method name.
 */
package hms.model.basin.sediment;

import hec.heclib.util.HecTime;

import hms.model.basin.Subbasin2;
import hms.model.data.TimeWindow;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * A sediment erosion method implementation which does nothing.
 */
public class NoErosion extends SedimentMethod
{
    /**
     * Passes the subbasin to SedimentMethod; nothing else is stored here.
     */
    public NoErosion(Subbasin2 context)
    {
        super(context);
    }
    
	public NoErosion(NoErosion source, Subbasin2 context)
	{
		super(source, context);
	}

    @Override
    public SedimentMethod2 getErosionMethod()
    {
        return SedimentMethod2.NONE;
    }

    /**
     * setUnitSystem, checkParameters, loadRecords, computeTimeStep, compute and getParameterCount
     * all ignore their input, returning 0 or nothing.
     */
    @Override
    public void setUnitSystem(int unitSystem)
    {
    }

    @Override
    public int checkParameters()
    {
        return 0;
    }

    @Override
    public int loadRecords(List seComponents)
    {
    	return 0;
    }
    
    @Override
    public int computeTimeStep(boolean b)
    {
        return 0;
    }

    @Override
    public int compute()
    {
        return 0;
    }

    @Override
    public int getParameterCount()
    {
        return 0;
    }

	/**
	 * Writes a blank line and then a line of "Erosion: " followed by the toString of NONE.
	 */
	@Override
	public void writeSummary(PrintWriter w)
	{
		w.println();
		w.println("     Erosion: " + getErosionMethod().toString());
	}

	@Override
	public void readParameters(List attributes) { }

	@Override
	public void setNames(String bPart, String fPart)
	{
	}

	@Override
	public void setTimeWindow(HecTime startTime, HecTime endTime, int interval)
	{
	}

	@Override
	public void setRunWindow(TimeWindow window)
	{
	}

	/**
	 * Returns a new empty list on each call, so adding to it has no effect on later calls.
	 */
	@Override
	public List getTimeSeriesList()
	{
		return new ArrayList();
	}
}  // End of NoErosion class definition
