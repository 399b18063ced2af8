package hms.model.data;

import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import ralmeZo.Util;

/**
 * Provides an interface to a node flow data set.
 * The node volume is spread over the time steps following the
 * hydrographs of the recording gages in the group.
 *
 */
public class ReachRouting extends Gage2
{
	/**
	 * Only RECORDING elements of this group shape the hydrograph.
	 */
	protected ElementGroup group;

	/**
	 * Default Constructor.
	 */
    public ReachRouting(String nm, int interval, ElementGroup g,
                   double sx, double sy, double ex, double ey)
    {
		super(nm, interval, sx, sy, ex, ey);

		group = g;
    }

	/**
	 * Default Constructor.
	 */
    public ReachRouting(String nm, int interval, ElementGroup g)
    {
		this(nm, interval, g, 0.0, 0.0, 0.0, 0.0);
    }

	/**
	 * Copy Constructor.
	 */
	public ReachRouting(ReachRouting copy, ElementGroup g)
	{
		super(copy);

		group = g;
	}

    @Override
    public RecordingMode getType() 
    { return RecordingMode.NON_RECORDING; }

	/**
	 * Loads the values unless they are already in place.
	 */
	@Override
	public int loadValuesAt(int n, HecTime start)
	{
		// return if all is in place
		if(values != null && valueTime != null && valueCount == n &&
			valueTime.equalTo(start))
			return 0;

		// check gage
		if(source == null)
		{
			// Without a source, nothing is computed and -1 is returned. Note that the table fields
			// have not been changed yet at this point.
			ErrorProcessor.notifyError( 10500, 
				new Object[] { units }, ErrorLevel.ERROR, 
				ErrorDestination.DISPLAYLIST );
			return -1;
		}

		// create backing storage for the hydrograph
		values = null;
		valueCount = n;
		values = new double[valueCount];

		// Save the table start time
		if(valueTime == null) valueTime = new HecTime(start);
		else                  valueTime.set(start);

		HecTime cstart = new HecTime(start);
		HecTime cend = new HecTime(cstart);
		// The end time uses the interval of a new HecTimeSeriesBase, not this element's interval.
		cend.addMinutes((new HecTimeSeriesBase()).interval()*n);

		// evaluate data at time step size
		doubleContainer db = new doubleContainer();
		source.computeValue(cstart, cend, 2, 2, db);

		// Cumulative values at n+1 step boundaries. Their differences give the n table values.
		double[] data = new double[n+1];
		fillHydrograph(data,  n+1, start);

		// The source has no volume over the interval...
		if( db.value == 0.0 )
		{
			// With a zero source volume, the table is all zeros and a warning is issued. A source
			// that can't provide the interval instead gives an all-undefined table. Both cases
			// still return 0.
			values = new double[n];
			valueCount = n;
			Arrays.fill(values, 0.0);
			ErrorProcessor.notifyError(10505,
				new Object[] { getName() }, ErrorLevel.WARNING, 
				ErrorDestination.DISPLAYLIST);
			db = null;
			return 0;
		}
		// If the source can't provide the interval...
		else if( db.value == -3.4028234663852886E38 )
		{
			values = new double[n];
			valueCount = n;
			Arrays.fill(values, -3.4028234663852886E38);
			ErrorProcessor.notifyError(10504,
				new Object[] { getName() }, ErrorLevel.WARNING, 
				ErrorDestination.DISPLAYLIST);
			db = null;
			return 0;
		}

		// scale the cumulative hydrograph to the source volume
		double factor = db.value / data[n];
		// Scales the shape so the last cumulative value equals the source volume. For example,
		// data[n] = 20 and a volume of 50 give a factor of 2.5.
		if(data[n] == 0.0)
			for(int i = 0; i < n+1; i++) data[i] = db.value * i / n;
		else
			for(int i = 0; i < n+1; i++) data[i] *= factor;
		values = new double[data.length - 1];
		valueCount = n;
		computeIncrements(data, values, data.length);
		data = null;
		db = null;
		return 0;
	}

	/**
	 * Accumulates the values of the recording gages in the group,
	 * nearest first, into a cumulative hydrograph.
	 */
	private void fillHydrograph(double[] data, int size, HecTime s)
	{
		// Gages are loaded starting one interval after s, with size-1 values. Their value at index
		// f-1 feeds boundary f.
		int mins = (new HecTimeSeriesBase()).interval();
		HecTime ctime = new HecTime(s);
		ctime.addMinutes(mins);
		List flows = group.getElements();
		int f, back; // front, back pointer
		int summed = -1;

		// acquire the recording gages ordered by distance
		ComponentData[] comp = new ComponentData[group.size()];
		for( f=0; f<group.size(); f++ )
			comp[f] = new ComponentData(this);
		int[] order = new int[group.size()];
		f = -1; double dist;
		Iterator lit = flows.iterator();
		while(lit.hasNext())
		{
			Gage2 g = (Gage2) lit.next();
			if(g.getType().equals(RecordingMode.RECORDING))
			{
				double[] rad = new double[1];

				// distance between this element and the gage
				Util.computeEarthDistance(getStartLimit().getRadians(), 
						getEndLimit().getRadians(),
						g.getStartValue(), g.getEndValue(),
					rad);
				dist = rad[0];

				f++;
				comp[f].amount = dist;
				comp[f].owner = g;
				g.loadValuesAt(size-1, ctime);
				// insertion sort into the list of components
				boolean set = false;
				// Insertion sort of indices by distance, so order[0] is the nearest recording
				// gage. summed ends at the last recording index.
				for( int i = 0; i <= f-1; i++ )
				{
					if( dist < comp[order[i]].amount )
					{
						for( back=f; back>i; back-- )
						{
							order[back] = order[back-1];
						}
						order[i] = f;
						set = true;
						break;
					}
				}
				if( !set )
					order[f] = f;
				summed = f;
			}
		}

		
		// accumulate the hydrograph
		data[0] = -3.4028234663852886E38;
		// Boundary 0 stays undefined until the first step with a value, which then fixes it at the
		// running total.
		double previous = 0.0;
		HecTime ptime = new HecTime(s);
		HecTime etime = new HecTime();
		for(f = 1; f < size; f++)
		{
			ptime.addMinutes(mins);
			// find first containing contributor and sum it
			boolean found = false;
			// The nearest gage with a defined value for this step supplies the whole increment.
			// Farther gages are not consulted.
			for(int i = 0; i <= summed; i++)
			{
				Gage2 m = comp[order[i]].owner;
				double val = m.rawValueAt(f-1);
				if(val == -3.4028234663852886E38) continue;
				found = true;

				// advance the accumulated value
				if(data[f-1] == -3.4028234663852886E38)
					data[f-1] = previous;
				previous += val;
				data[f] = previous;
				break;
			}
			// if none contains a value, take the step from the source
			if(!found)
			{
				// If no gage has a value, the source's own value for this step is used. If the
				// source fails too, the total is held flat.
				etime.set(ptime);
				etime.subtractMinutes(mins);
				intContainer ret = new intContainer();
				doubleContainer val = new doubleContainer();
				ret.value = source.computeValue(etime, ptime,
					2, 
					2, val);
				if(ret.value == 0)
				{
					if(data[f-1] == -3.4028234663852886E38)
						data[f-1] = previous;
					previous += val.value;
					data[f] = previous;
				}
				else
				{
					data[f] = previous;
				}
			}
		}
		comp = null;
		order = null;
	}

	/**
	 * Takes the hydrograph and computes increments along the range.
	 */
	private void computeIncrements(double[] ts, double[] rs, int count)
	{
		// mark everything before the first valid value as undefined
        double pos = -3.4028234663852886E38;
		// Undefined leading entries give undefined increments. The first defined value becomes the
		// baseline pos.
		int f;
        for(f = 0; f < count; f++)
        {
            if(ts[f] != -3.4028234663852886E38)
			{
				pos = ts[f];
				break;
			}
			if(f > 0) rs[f-1] = -3.4028234663852886E38;
        }

		// compute increments
        double delta, last = pos;
        for(f++; f < count; f++)
		{
			// A gap sets last to the undefined value, so the next step fails last >= pos and is
			// also undefined.
			if(ts[f] == -3.4028234663852886E38)
			{
				rs[f-1] = -3.4028234663852886E38;
				last = ts[f];
				continue;
			}
			// An increment counts only when values rise from an unbroken run. For example, [U, 0,
			// 3, 5, 4, 7] gives [U, 3, 2, U, U]: the dip and the step after it are undefined, and
			// pos still jumps to 7.
			if(ts[f] >= last && last >= pos)
			{
				rs[f-1] = ts[f] - pos;
				pos = ts[f];
			}
			else
			{
				if(getType().equals(RecordingMode.RECORDING) &&
					ts[f] >= pos)
				{
					rs[f-1] = ts[f] - pos;
					pos = ts[f];
				}
				else
				{
					rs[f-1] = -3.4028234663852886E38;
					if(ts[f] > pos) pos = ts[f];
				}
			}
			last = ts[f];
		}
	}
}
