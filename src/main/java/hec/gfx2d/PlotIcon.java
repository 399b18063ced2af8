package hec.gfx2d;

import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.intArrayContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;
import java.util.Vector;

/**
 * An icon that draws a small line plot of its data.
 */
public class PlotIcon extends PlotIconBase
{
	/**
	 * margins between the icon border and the plotted curves.
	 */
	public Insets margins = new Insets(2, 2, 2, 2);
	/**
	 * the width in pixels of the drawn lines.
	 */
	public int lineThickness = 1;
	/**
	 *  the color for each curve in this icon.
	 */
	public Vector _curveColors = new Vector();
	/**
	 *  the x data for each curve.
	 */
	protected Vector _xData = null;
	/**
	 *  the y data for each curve.
	 */
	protected Vector _yData = null;
	/**
	 *  the x data decimated to _sizes in a PlotIcon.
	 */
	protected Vector _xCurve = null;
	/**
	 *  the y data decimated to _sizes in a PlotIcon.
	 */
	protected Vector _yCurve = null;
	/**
	 *  the sizes of each curve that has been decimated in a PlotIcon.
	 */
	protected  Vector _sizes = null;
	/**
	 * add this data to the current curve data.
	 * @param container DataContainer
	 */
	public void addData(TimeSeriesContainer container)
	{
		if (container == null)
			return;
		super.addData(container);
		// Curve arrays are appended even when the base class skips a container with the same full
		// name.
		addData(container.times,container.values);
	}
	/**
	 * Sets the curve data from a paired data container.
	 * @param container DataContainer
	 */
	public void setData(PairedDataContainer container)
	{
		if (container == null)
			return;
		_dataContainerList = new Vector();
		_dataContainerList.add(container);
		// Only the first set of y ordinates is plotted.
		setData(container.xOrdinates,container.yOrdinates[0]);
	}
	/**
	 * set the data for the curve.
	 * @param xData the x values for the curve
	 * @param yData the y values for the curve
	 */
	public void setData(double[] xData,double[] yData)
	{
		if( xData == null || yData == null )
			return;
		// Drop the earlier curves so the new data replaces them instead of appending.
		_sizes = null;
		_xData= null;
		_yData = null;
		addData( xData, yData);
	}
	/**
	 * add data to the data list for the curve.
	 * @param xData the x values for the curve
	 * @param yData the y values for the curve
	 */
	public void addData(double[] xData,double[] yData)
	{
		if( xData == null || yData == null )
			return;
		// A null _sizes makes paintPlotIcon recompute the curves on the next paint.
		_sizes = null;
		if( _xData == null || _yData == null )
		{
			_xData = new Vector();
			_yData = new Vector();
		}
		// Curves are kept by index: entry i of _xData, _yData and _curveColors belong to the same
		// curve.
		_xData.addElement(new doubleArrayContainer(xData));
		_yData.addElement(new doubleArrayContainer(yData));
	}
	/**
	 * add data to the data list for the information
	 * @param times values that are collapsed into the x values
	 * @param values that become the y values
	 */
	public void addData(int[] times,double[] values)
	{
		if( times == null || values == null )
			return;
		double[] xData = new double[times.length];
		for ( int i = 0; i < times.length; i++)
			xData[i] = times[i];
		double[] yData = values;
		// -1 means no accumulation. Any other interval replaces the values with accumulated ones.
		if( _cumulativeInterval != -1 )
		{
			yData = accumulate(times,values);
		}
		addData( xData, yData);
	}
	/**
	 * clear  the data array.
	 */
	public void clearData()
	{
		super.clearData();
		_sizes = null;
		_xData= null;
		_yData= null;
		_xCurve= null;
		_yCurve= null;
		_dataContainerList = null;
	}	
	/**
	 * paint the icon by drawing a plot of the data.
	 * @param c The Component this icon is painted on.
	 * @param g The Graphics we are drawing on.
	 * @param x Translated x value
	 * @param y Translated y value
	 */
	public void paintIcon(Component c,Graphics g,int x,int y)
	{
		Graphics2D g2 = (Graphics2D)g;
		// Restore the stroke afterwards, so the caller's Graphics keeps its own line style.
		Stroke oldStroke = g2.getStroke();
		paintPlotIcon(c,g2,x, y);
		g2.setStroke(oldStroke);
	}	
	/**
	 * paint the icon by drawing a plot of the data.
	 * @param c The Component this icon is painted on.
	 * @param g The Graphics2d we are drawing on.
	 * @param x Translated x value
	 * @param y Translated y value
	 */
	protected void paintPlotIcon(Component c,Graphics2D g,int x,int y)
	{
		g.setStroke(new BasicStroke(( float)lineThickness, BasicStroke.CAP_BUTT, 
	        BasicStroke.JOIN_BEVEL));
		Dimension dims = null;
		if (_fixedDimension != null)
			dims = _fixedDimension;
		else
			dims = c.size(); // frame size
		// Pixel coordinates include the icon's size and x/y location, so recompute only when data
		// changed or the icon moved or resized.
		if( _sizes == null || dims.height != _dimension.height 
			|| dims.width != _dimension.width || x != _xLoc || y != _yLoc)
		{
			_dimension = dims;
			_xLoc = x;
			_yLoc = y;
			computeCurve();
		}
		if (_sizes != null)
		{
			g.setBackground(_backgroundColor);
		    g.clearRect(x, y, _dimension.width, _dimension.height);		// Fill with background color
            for (int v=0; v<_sizes.size(); v++)
  			{
  				int size = ((Integer)_sizes.elementAt(v)).intValue();
  				// A polyline needs at least two points, so curves with zero or one point are not
  				// drawn.
  				if( size > 1 )
  				{
		  			g.setColor((Color)_curveColors.elementAt(v));
  			  		g.drawPolyline(((intArrayContainer)_xCurve.elementAt(v)).array,
  			  			((intArrayContainer)_yCurve.elementAt(v)).array,size);
  				}
  			}
		}
		else
		{
			g.setBackground(_noDataColor);
			if (_dimension.height > 0)
		    	g.clearRect(x, y, _dimension.width, _dimension.height);		// Fill with background color
		}		
	}
	/**
	 * compute the decimated curve for the icon.
	 * Values of -3.4028234663852886E38 are treated as missing.
	 */
	protected void computeCurve()
	{
		if( _yData == null )
			return;
		// Min starts at the largest float and max at its negative, so the first valid point sets
		// both.
		double minX = 3.4028234663852886E38;
		double maxX = -3.4028234663852886E38;
		double minY = 3.4028234663852886E38;
		double maxY = -3.4028234663852886E38;
	
		_xCurve = new Vector();
		_yCurve = new Vector();
		_sizes = new Vector();
		for( int i = 0; i < _yData.size(); i++)
		{
			double[] y = ((doubleArrayContainer)_yData.elementAt(i)).array;
			double[] x = ((doubleArrayContainer)_xData.elementAt(i)).array;
			for( int j = 0; j < y.length; j++)
			{
				if ( x[j] != -3.4028234663852886E38 && y[j] != -3.4028234663852886E38 )
				{
					if( x[j] < minX )
						minX = x[j];
					if( x[j] > maxX )
						maxX = x[j];
					if( y[j] < minY )
						minY = y[j];
					if( y[j] > maxY )
						maxY = y[j];
				}
			}
		}
		// Preset limits only widen the data range. They never narrow it.
		if( _minXSet != -3.4028234663852886E38 && _minXSet < minX )
			minX = _minXSet;
		if( _maxXSet != -3.4028234663852886E38 && _maxXSet > maxX )
			maxX = _maxXSet;
		if( _minYSet != -3.4028234663852886E38 && _minYSet < minY )
			minY = _minYSet;
		if( _maxYSet != -3.4028234663852886E38 && _maxYSet > maxY )
			maxY = _maxYSet;
		// Flat data is widened by 1 each way so yRange is not zero. For example, all values 5 plot
		// from 4 to 6, drawn at mid-height.
		if( minY == maxY )
		{
			minY -= 1;
			maxY += 1;
		}	
		for( int i = 0; i < _yData.size(); i++)
		{
			if( _curveColors.size() <= i )
				_curveColors.add(Color.black);
			double[] y = ((doubleArrayContainer)_yData.elementAt(i)).array;
			double[] x = ((doubleArrayContainer)_xData.elementAt(i)).array;
			int[] xArray = new int[y.length];
			int[] yArray = new int[y.length];
			double xRange = maxX - minX;
			double yRange = maxY - minY;
			double width = (double)_dimension.width - (margins.left + margins.right);
			double height = (double)_dimension.height - (margins.top + margins.bottom);
			int counter = 0;
			for( int j = 0; j < y.length; j++)
			{
				if ( x[j] != -3.4028234663852886E38 && y[j] != -3.4028234663852886E38 )
				{
					// For example, a width of 40 with 2-pixel margins leaves 36. An x halfway
					// through the range maps to (int)(0.5*36+0.5)=18, plus the left margin and
					// _xLoc.
					xArray[counter] = (int)(((x[j] - minX)/xRange)*width + 0.5) 
						+ margins.left + _xLoc;
					// Screen y grows downward, so minY maps to the bottom edge and maxY to the
					// top.
					yArray[counter] = (int)(height 
						- (((y[j] - minY)/yRange)*height + 0.5))
						+ margins.top + _yLoc;
					// skip points that fall on the same pixel as the previous one
					if( counter > 0 && xArray[counter] == xArray[counter - 1] 
						&& yArray[counter] == yArray[counter - 1] )
						counter--;
					// counter holds the number of kept points. Array slots at or past counter are
					// unused.
					counter++;
				}
			}
			// One-element arrays keep every curve at its own index. A size of 0 means the curve is
			// never drawn.
			if( counter == 0 )
			{
				yArray = new int[1];
				xArray = new int[1];
			}
			_xCurve.add(new intArrayContainer(xArray));
			_yCurve.add(new intArrayContainer(yArray));
			_sizes.add(new Integer(counter));
		}
	}	
}
