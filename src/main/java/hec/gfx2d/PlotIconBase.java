package hec.gfx2d;

import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.Dimension;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Base for plotting icons. It holds the data containers, accumulation settings, colors and preset
 * axis limits.
 */
public class PlotIconBase extends ImageIcon
{
	/**
	 * the accumulate method.
	 */
	public int _accumulationType = 0;
	/**
	 * interval of the times over which values accumulate before resetting;
	 * 0 accumulates over the whole time span.
	 */
	public int _cumulativeInterval = -1;	// never accumulating
	/**
	 * The plot background color.
	 */
	public Color _backgroundColor = new Color(234,234,234);
	/**
	 * The background color used when there is no data.
	 */
	public Color _noDataColor = Color.gray;
	/**
	 * Color of the lines bordering the plot.
	 */
	public Color _borderColor = Color.black;
	/**
	 * Display length/width of the plot (without borders and max/min/title)
	 */
	protected int _size = 0;
	/** 
	 * Display x location of the plot (without borders and max/min/title)
	 */
	protected int _xLoc = 0;
	/** 
	 * Display y location of the plot (without borders and max/min/title)
	 */
	protected int _yLoc = 0;
	/**
	 * The dimension of this icon image
	 */
	protected Dimension _dimension = new Dimension(40,60);
	/**
	 * The fixed dimension of this icon image
	 */
	protected Dimension _fixedDimension = null;
	/**
	 * The name of the data sets in this icon
	 */
	protected Vector _dataSetNames = new Vector();
	/**
	 * If the icon has been selected by the user
	 */
	protected boolean _selected = false;
	/**
	 * The minimum x value set (-3.4028234663852886E38 when not set)
	 */
	protected double _minXSet = -3.4028234663852886E38;
	/**
	 * The maximum x value set
	 */
	protected double _maxXSet = -3.4028234663852886E38;
	/**
	 * The minimum y value set
	 */
	protected double _minYSet = -3.4028234663852886E38;
	/**
	 * The maximum y value set
	 */
	protected double _maxYSet = -3.4028234663852886E38;
	/**
	 *  the data containers for the icon.
	 */
	protected List _dataContainerList = null;
	/**
	 * Returns true if the object has the given DataContainer
	 * @param dc DataContainer
	 */
	public boolean hasData(DataContainer dc)
	{
		if( _dataContainerList == null || _dataContainerList.size() == 0 )
			return false;
		for(int i = 0; i < _dataContainerList.size(); i ++)
		{
			DataContainer d = (DataContainer)_dataContainerList.get(i);
			// Containers match on fullName, ignoring case. dc must not be null.
			if(dc.fullName.equalsIgnoreCase(d.fullName))
				return true;
		}
		return false;
	}
	public Vector getDataSetNames()
	{
		return _dataSetNames;
	}
	/**
	 * Accumulates the values as it steps through them
	 */
	protected double[] accumulate(int[] times,double[] values)
	{
		if( _cumulativeInterval == -1 )
			return values;
		int counter = 0;
		int trail = 0;
		int interval = _cumulativeInterval;
		// Interval 0 spans all times. For example, times 100..160 give 61, so the sum resets only
		// at the last value.
		if( interval == 0 )
			interval = times[times.length - 1] - times[0] + 1;
		double value = 0;
		double[] ret = new double[values.length];
		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		for( int i = 0; i < ret.length; i++ )
		{
			if ( values[i] != -3.4028234663852886E38 )
			{
				value += values[i];
				ret[i] = value;
				if( values[i] < min )
					min = values[i];
				if( values[i] > max )
					max = values[i];
			}
			else
			{
				ret[i] = value;
				counter++;
			}
			int diff;
			if( trail > 0 )
				diff = times[i] - times[trail - 1];
			else
				diff = times[i] - times[0] + (times.length > 1 ? times[1]-times[0] : 0);
			// A block closes when its span reaches the interval, or at the last value.
			if( diff >= interval || i == ret.length - 1)
			{
				if( _accumulationType == 0 )
					;
				else if ( _accumulationType == 1 )
					for( int j = trail; j <= i; j++ )
						ret[j] = ret[i];
				else if ( _accumulationType == 2 )
					for( int j = trail; j <= i; j++ )
						ret[j] = min;
				else if ( _accumulationType == 3 )
					for( int j = trail; j <= i; j++ )
						ret[j] = max;
				else if ( _accumulationType == 4 )
				{
					// The mean is taken over non-missing values only. For example, 4 values with 1
					// missing divide by 3. With no valid values, values[i] is used.
					int divisor = i-trail - counter + 1;
					double d = ret[i];
					if(divisor > 0)
						d = d/divisor;
					else
						d = values[i];
					for( int j = trail; j <= i; j++ )
						ret[j] = d;
				}
				else if ( _accumulationType == 5 )
				{
					// Stays as the missing marker when every value in the block is missing.
					double d = -3.4028234663852886E38;
					for( int j = i; j >= trail; j-- )
					{
						if( values[j] != -3.4028234663852886E38 ) 
						{
							d = values[j];
							break;
						}
					}
					for( int j = trail; j <= i; j++ )
						ret[j] = d;
				}
				// Reset the per-block state so the next block starts fresh at i + 1.
				counter = 0;
				trail = i + 1;
				value = 0;
				min = Double.MAX_VALUE;
				max = -Double.MAX_VALUE;
			}
		}
		return ret;
	}
	public void setData(PairedDataContainer container)
	{
		if (container == null)
			return;
		_dataContainerList = new Vector();
		_dataContainerList.add(container);
	}
	/**
	 * Add data to the data container list
	 * @param container TimeSeriesContainer
	 */
	public void addData(TimeSeriesContainer container)
	{
		if (container == null)
			return;
		if (container.times == null)
			return;
		if (_dataContainerList == null)
			_dataContainerList = new Vector();
		boolean has = hasData(container);
		// A container whose full name is already present is not added again.
		if( !has )
			_dataContainerList.add(container);
	}
	/**
	 * Clears the data containers for the icon
	 */
	public void clearData()
	{
		_dataContainerList = null;
	}
	/**
	 * Sets the fixed max/min values for the x axis.
	 */
	public void setXLimits(double min,double max)
	{
		_minXSet = min;
		_maxXSet = max;
	}
	/**
	 * Determines the width of the icon.
	 */
	public int getIconWidth() 
	{ 
		if (_fixedDimension != null)
			return _fixedDimension.width;
		return _dimension.width;
	}
	/**
	 * Determines the height of the icon.
	 */
	public int getIconHeight() 
	{ 
		if (_fixedDimension != null)
			return _fixedDimension.height;
		return _dimension.height;
	}
}
