package hms.series;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTimeArray;

/**
 * Public working fields. index starts at 0, lastIndex at -1, and each has* flag is false while its
 * array is empty; depths has no flag.
 */
public class SeriesBuffer2
{
	public int index = 0;
	public int lastIndex = -1;
	public HecTimeArray times = new HecTimeArray();
	public HecDoubleArray values = new HecDoubleArray();
	public boolean hasValues = false;
	public HecDoubleArray flows = new HecDoubleArray();
	public boolean hasFlows = false;
	public HecDoubleArray stages = new HecDoubleArray();
	public boolean hasStages = false;
	public HecDoubleArray depths = new HecDoubleArray();
	/** The result tables' names: the unit system (index) and the flags of observed flow (hasValues),
	 * stage (hasFlows) and observed stage (hasStages), as DataSource.fillSnapshot sets them. */
	public int unitSystem;
	public boolean hasObservedFlow;
	public boolean hasStage;
	public boolean hasObservedStage;
	
	public SeriesBuffer2()
	{
		super();
	}
}
