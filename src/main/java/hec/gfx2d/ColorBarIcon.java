package hec.gfx2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;

/** Serves as a legend or colorbar.
 */
public class ColorBarIcon extends PlotIconBase {
	
	// Contains the colors for the color bar
	Color [] colors = null; // [noOfColors + 1] the contour levels are the threshold between the colors

	// Contains the values that when thresholds are exceeded give regions with different colors
	int [] paletteValues = null; // [noOfColors]; 
	
	/**
	 * Each entry is matched exactly against paletteValues to find its color index.
	 */
	int [] dataValues = null;
	
	/**
	 * These are compared in order, and scanning stops at the first threshold not exceeded, so they
	 * must be ascending.
	 */
	double [] thresholds = null; // [noOfColors]; 
	
	/**
	 * When set, this takes precedence over dataValues everywhere.
	 */
	double [] doubleValues = null;
	
	int  xPositions [] = null;

	Line2D [] lines = null; 
	
	int [] lineColorIndexes = null;
	
	double lineWidth = 1;
	
	/**
	 * When true, the next paint rebuilds the segments even if size and position are unchanged.
	 */
	boolean needsRecompute = false;
	
	
  //--------------------------------------------------------------------------- 
	/** Constructs a colorbar icon
	 */
	public ColorBarIcon()
	{
	
		super();
	}
	
	/** Clear data.
	 */
	@Override
	public void clearData()
	{
		doubleValues = null;
		dataValues = null;
		xPositions = null;
		lines = null;		
	}

	/**
	 * Returns -1 past the end of the data. For doubles this is the index of the last threshold
	 * below the value. For example, with thresholds {0,10,20}: 15 gives 1, 25 gives 2, and -5
	 * gives 0. For ints this is the first palette index equal to the value, or 0 if none is.
	 */
	protected int determineColorPosition(int index)
	{
		int i;
		int pos = 0;
		
		if (doubleValues != null) {
			if (index >= doubleValues.length) return -1;

			for (i = 0; i < thresholds.length; i++) {
				if (doubleValues[index] > thresholds[i])
					pos = i;
				else
					break;
			}
			return pos;
		}
		else if (dataValues != null) {
			if (index >= dataValues.length) return -1;
			for (i= 0; i < paletteValues.length; i++) {
				if (paletteValues[i] == dataValues[index])
					return i;
				}
		}
		return pos;
	}

	protected int arrayLength() {
		if (doubleValues != null) return doubleValues.length;
		else if (dataValues != null) return dataValues.length;
		else return 0;
	}
	
//--------------------------------------------------------------------------- 


	
	/** Paints the Icon Using the specified Graphics context.
	 * 
	 * @param c
	 * @param g
	 * @param xLoc
	 * @param yLoc
	 */
	@Override
	public void paintIcon(Component c, Graphics g, int xLoc, int yLoc)
	{
		
		Graphics2D g2 = (Graphics2D) g;

		if (colors == null) {
			// draw blank background
			g2.setBackground(this._noDataColor);
			// This uses the stored dimension, not the one measured below.
			if (this._dimension.height > 0)
				g2.clearRect(xLoc,yLoc,this._dimension.width,this._dimension.height);
			return;
		}
		
		Dimension dim = null;
		// A fixed dimension overrides the component's size.
		if (this._fixedDimension != null)  {
			dim = this._fixedDimension;
		}
		else {
			dim = c.size();
		}

		// Compute the lines if this is the first time,
		// or the element has been resized

		if ( ( this._size == 0 )  || ( dim.height != this._dimension.height) || 
			( dim.width != this._dimension.width) ||
			( xLoc != this._xLoc) || ( yLoc != this._yLoc) || needsRecompute) {
			// Segments are rebuilt on the first paint, on resize or move, or on request.
			needsRecompute = false;
			this._dimension = dim;
			this._xLoc  = xLoc;
			this._yLoc  = yLoc;
			// Without x positions, any lines built earlier are kept.
			if (xPositions != null) computeLine();
		}
		
		Stroke oldStroke = g2.getStroke();

		if (lines != null) {
			g2.setBackground(this._backgroundColor);
			if (this._dimension.height > 0)
				g2.clearRect(xLoc,yLoc,this._dimension.width,this._dimension.height);
			paintColorBar(g2);
			}
			else {
			g2.setBackground(this._noDataColor);
			if (this._dimension.height > 0)
				g2.clearRect(xLoc,yLoc,this._dimension.width,this._dimension.height);
			}
		
		g2.setStroke(oldStroke);
		}

	
	/** Paints the color bar using the specified Graphics object.
	 * 	@param g2
	 */
	protected void paintColorBar(Graphics2D  g2)
	{
		// The stroke width is the bar height (set in computeLine), so each horizontal line fills
		// the bar. Butt caps keep neighbouring segments from overlapping.
		g2.setStroke(new BasicStroke((float)lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
		// Draw each point into a colored segment of the ColorBar
		int i;
		int max = _size;
		if (max > lineColorIndexes.length) max = lineColorIndexes.length;
		if (max > lines.length) max = lines.length;
		for(i = 0; i < max; i++){ 
			int color_index = lineColorIndexes[i];
			// An index beyond the color array keeps the previous color.
			if (color_index < colors.length) {
				g2.setColor(colors[color_index]);
				}
			g2.draw(lines[i]);
			}
		}
	
	
	/** Compute the line from the values of this colorbar.
	 */
	protected void computeLine()
		{
		int i,j;
		int startPoint, endPoint;
		if (arrayLength() == 0) return;
		if (xPositions.length == 0) return;
		
		// Start one average step before the first position
		if (xPositions.length > 1)
			startPoint = xPositions[0] - (int) ((xPositions[xPositions.length-1] - xPositions[0])/(xPositions.length - 1));
		else if (_minXSet != -Float.MAX_VALUE)
			startPoint = (int) _minXSet;
		else
			startPoint = xPositions[0] - 1;
		// For example, positions {10,20,40} have an average step of (40-10)/2 = 15, so the bar
		// starts at -5 and ends at 40.
		endPoint = xPositions[xPositions.length-1];
		
		// Determine offset and scale factors for drawing in color bar
		double   xOffset;
		double   xEnd;
		double   xSpan;

		xOffset = startPoint; 
		xEnd = endPoint;

		// Adjust for any set min or max values
		if (_minXSet != -Float.MAX_VALUE)
			if (_minXSet < xOffset) xOffset = _minXSet;
		// -Float.MAX_VALUE marks an unset minimum or maximum.
		if (_maxXSet != -Float.MAX_VALUE)
			if (_maxXSet > xEnd) xEnd = _maxXSet;

		xSpan  = xEnd - xOffset; 

		double   xLen;

		xLen  = this._dimension.width;
		lineWidth = this._dimension.height;
		double   yPos;

		// Lines are centered vertically in the bar.
		yPos = this._yLoc + this._dimension.height/2.;
		// There is at most one segment per value, plus one spare.
		Line2D [] tempLines = new Line2D [arrayLength()+1];
		int [] tempColors = new int [arrayLength()+1];
		
		double   lastX,x,nextX;
		int lastColor, nextColor;
		
		// The pixel is _xLoc + (value - xOffset) / xSpan * width. For example, with xOffset -5,
		// span 45, width 90 and _xLoc 0, the value 10 maps to 30 px.
		lastX = _xLoc + (startPoint - xOffset)/xSpan*xLen;
		x = xLen + _xLoc;
		
		lastColor = determineColorPosition(0);
		nextColor = lastColor;
		_size = 0;
		// Build one segment per run of equal colors
		for(i = 0; i < arrayLength(); i++){
			if (i < xPositions.length - 1)nextColor = determineColorPosition(i+1);	
			// Consecutive values of the same color merge into one segment. A segment closes when
			// the color changes or at the last position.
			if (nextColor == lastColor && i != xPositions.length - 1) continue;
			x = _xLoc + (xPositions[i] - xOffset)/xSpan*xLen;
			tempLines[_size] = new Line2D.Double(lastX, yPos, x, yPos);
			tempColors[_size++] = lastColor;	
			lastX = x;	
			lastColor = nextColor;
		}


		// Widen segments of the highest color that are too narrow to show
		if (_size > 1) {
			int maxColor = tempColors[0];
			// Find the highest color index
			for (j = 0; j < _size; j++)
				if (tempColors[j] > maxColor)
					maxColor = tempColors[j];
			for (j = 0; j < _size; j++) {
				double minX = 2;
				if (tempColors[j] != maxColor) continue;
				
				if ((tempLines[j].getX2() - tempLines[j].getX1()) < minX) {
					x = (tempLines[j].getX2() + tempLines[j].getX1())/2;

					// adjust to make the line width increased by making space on either side if possible
					if ( j == 0) {
						// The first segment grows to the right by 2 px.
						lastX = ( tempLines[j].getX2() + minX);
						if ( lastX > tempLines[j+1].getX2())
							tempColors[j+1] = maxColor;
						else {
							tempLines[j] = modLine2D(tempLines[j], lastX, 1);
							tempLines[j+1] = modLine2D(tempLines[j+1], lastX, 0);
							}
					}
					// Case of last segment
					else if ( j == (_size - 1) )  {
						// The last segment grows to the left by 2 px.
						lastX = tempLines[j].getX1() - minX;
						if ( lastX < tempLines[j-1].getX1())
							tempColors[j-1] = maxColor;
						else {
							tempLines[j] = modLine2D(tempLines[j], lastX, 0);
							tempLines[j-1] = modLine2D(tempLines[j-1], lastX, 1);
							}
					}
					// Case of segment in the middle
					else {
							// A middle segment becomes 2 px wide, centered on its midpoint.
							lastX = x-minX/2.; nextX = x + minX/2.;
							
							if ( lastX < tempLines[j-1].getX1())
								tempColors[j-1] = maxColor;
							else {
								tempLines[j] = modLine2D(tempLines[j], lastX, 0);
								tempLines[j-1] = modLine2D(tempLines[j-1], lastX, 1);
								}
		
							if ( nextX > tempLines[j+1].getX2())
								tempColors[j+1] = maxColor;
							else {
								tempLines[j] = modLine2D(tempLines[j], nextX, 1);
								tempLines[j+1] = modLine2D(tempLines[j+1], nextX, 0);
							}

					}  
				}
			}
		}
		

		// The arrays are trimmed to the segments actually built.
		lines = new Line2D[_size];
		lineColorIndexes = new int[_size];
		for (i = 0; i < _size; i++) {
			lines[i] = tempLines[i];
			lineColorIndexes[i] = tempColors[i];
		}
		tempLines = null;
		tempColors = null;
		return;
		}
	
	
	/* Returns a copy of the line with one coordinate replaced.
	   side is: 0 [x1], 1 [x2], 2 [y1], and 3 [y2]
	*/
	public static Line2D modLine2D(Line2D src, double change, int side) {
		// src is never altered. A side outside 0-3 returns an unchanged copy.
		double x1 = src.getX1();
		double x2 = src.getX2();
		double y1 = src.getY1();
		double y2 = src.getY2();

		if ( side == 0 ) x1 = change;
		else if ( side == 1 ) x2 = change;
		else if ( side == 2 ) y1 = change;
		else if ( side == 3 ) y2 = change;

		Line2D retLine = new Line2D.Double( x1, y1, x2, y2);
		return retLine;
		}
	
	}
