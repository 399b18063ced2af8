package hec.map.dem;

import hec.map.ElevationGlyph;
import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.LocalRegion;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.io.Serializable;
import java.util.Date;

import rma.util.ColorContour;
import rma.util.RMAIO;

/**
 * Renders a DemMap as one shaded image, built once and then scaled into the visible part of the
 * extent on each draw.
 */
public class DemGlyph extends MapGlyph implements ElevationGlyph, ImageObserver, Serializable
{
	protected	Image			_img = null;
	protected	int				_areaWidth = Integer.MIN_VALUE;
	protected	int				_areaHeight = Integer.MIN_VALUE;
	protected	MediaTracker	_tracker = null;


	public DemGlyph( MapPanel mapPanel, DemMap map )
	{
		setMapPanel( mapPanel );
		setMap( map );
		
		_areaWidth = map.getAreaWidth();
		_areaHeight = map.getAreaHeight();
	}
	
	
	/**
	 * Passing false drops the image, so draw() paints nothing until it is rebuilt.
	 */
	public void fillMap( boolean val )
	{
		super.fillMap( val );
		
		if( val )
		{
			createImage();
		}
		else if( _img != null )
		{
			try
			{
				_tracker.removeImage( _img );
			}
			catch( Exception e )
			{
				System.out.println( "Error removing image from tracker.  " + e );
			}
			
			_img = null;
		}
	}
	
	
    public double getNoDataValue() 
    {
   		// Matches the value DemEnumerator returns for cells outside a profile.
   		return Double.NEGATIVE_INFINITY;
    }
    

	public double getElevation( WorldPt pt )
	{
		// we can do this because we know that <map> is a DemMap
		return ((DemMap)_map).getElevation( 0, 0, pt );
	}

	

	
	public double getMaximumElevation()
	{
		return ((DemMap)_map).getMaximumElevation();
	}
	

	public double getMinimumElevation()
	{
		return ((DemMap)_map).getMinimumElevation();
	}

	


	
	
	/**
	 * Builds the image from dataset 0, layer 0. On any exception the previous image, or null,
	 * stays in place.
	 */
	protected void createImage()
	{
		if ( _mapPanel == null)
			return;

		try
		{
			long start = new Date().getTime();
	
			DemGlyphDataRecord 		dataRecord = (DemGlyphDataRecord) getDataRecord();
	
			if (dataRecord == null)
			{
				dataRecord = new DemGlyphDataRecord();
		
				setDataRecord( dataRecord );
			}
	
			// bind the record to this glyph if it has not been set up yet
			if ( ! dataRecord.getSet() )
			{
				dataRecord.setGlyph( this );
			}
			
			
			DemMap mapData = (DemMap) _map;
	
			_areaWidth = mapData.getAreaWidth();
			_areaHeight = mapData.getAreaHeight();
	
			mapData.getExtent();

			// The pixel array runs row by row from the top (north) of the image, while the
			// enumerator supplies each column from row 0 (south) upward. Each value is therefore
			// written one image row above the last.
			int[] pixels = new int[ _areaHeight * _areaWidth];
	
			// set the current position in the pixels array correctly (at the end) to 
			// avoid unnessecary offset calculations inside the loop.
			int     curPos = ( _areaHeight * _areaWidth) - _areaWidth;

			// the column offset, advanced each time a column has been filled
			int     posOffset = 0;

			// Measured clockwise from north: 0 gives a light vector along +y, and 90 gives one
			// along +x.
			double	aspectAngle = dataRecord.getAspectAngle();		// the angle away from pure north
			// Raises the light above the horizontal. For aspect 0 the normalized light is about
			// (0, 0.894, 0.447).
			double	zFactor = 0.5;
			double	adjAA = 0;
			double	xVal = 0;
			double	yVal = 0;
			double	zVal = 0;
			double	distance = 0;
			double	norLightX = 0;
			double	norLightY = 0;
			double	norLightZ = 0;

			double[]	vector1 = new double[3];
			double[]	vector2 = new double[3];
			double[]	vectorS = new double[3];
			double    lightSource[] = new double[3];
			double    proj = 0; 

			double    elevValue = 0;

			ColorContour	colorContour;

			double	colorVal = 0;


			// setup some variables for quicker calculations
			adjAA = aspectAngle - 90;
			adjAA = -Math.PI/180.0 * adjAA;
	
			xVal = Math.cos(adjAA);
			yVal = Math.sin(adjAA);
			zVal = zFactor;
	
			// normalize the vector
			distance = Math.sqrt( xVal*xVal + yVal*yVal + zVal*zVal );

			norLightX = xVal / distance;
			norLightY = yVal / distance;
			norLightZ = zVal / distance;
			
			// Doubled because each slope uses the neighbours on both sides, which are two cells
			// apart.
			double	gridX = 2*mapData.getResolutionX();
			double	gridY = 2*mapData.getResolutionY();

			double		northElev = Double.NEGATIVE_INFINITY;
			double		southElev = Double.NEGATIVE_INFINITY;
			double		eastElev = Double.NEGATIVE_INFINITY;
			double		westElev = Double.NEGATIVE_INFINITY;
			
	
			DemEnumerator	mapEnum = mapData.getEnumerator( 0, 0 );
			
			while ( mapEnum.hasMoreElevations() )
			{
				elevValue = mapEnum.nextElevation();

				// End marker from the enumerator. hasMoreElevations() is then false and the loop
				// exits.
				if (elevValue == Double.POSITIVE_INFINITY)
				{
					continue;
				}
				else if (elevValue == Double.NEGATIVE_INFINITY)
				{
					// 0 is a fully transparent pixel in the default ARGB model. This branch must
					// advance curPos exactly like the data branch, or later columns shift.
					pixels[curPos] = 0;
		
					curPos -= _areaWidth;
		
					if (curPos < 0)
					{
						posOffset++;	// move on to the next column
		
						// Column done: restart at the bottom image row, shifted right by
						// posOffset. With width 3 and height 2, column 0 fills 3 then 0, and
						// column 1 starts at 4.
						curPos = ( _areaHeight * _areaWidth) - _areaWidth;
						curPos += posOffset;
					}		

					continue;
				}
				
				colorContour = dataRecord.getColorContour();
				// 1 gives the unshaded colour when aspect shading is off.
				colorVal = 1;
		
				if ( dataRecord.getAspectEnabled() )
				{
					double 	enumVal;
		
					// Missing neighbours are replaced by the center value.
					enumVal = mapEnum.northElevation();
					
					// A missing neighbour makes that side count as level, so no slope is formed
					// toward a cell without data.
					if ( enumVal == Double.NEGATIVE_INFINITY )
						northElev = elevValue;
					else
						northElev = enumVal;
					
					enumVal = mapEnum.southElevation();
					
					if ( enumVal == Double.NEGATIVE_INFINITY )
						southElev = elevValue;
					else
						southElev = enumVal;
					
					enumVal = mapEnum.westElevation();
					
					if ( enumVal == Double.NEGATIVE_INFINITY )
						westElev = elevValue;
					else
						westElev = enumVal;
					
					enumVal = mapEnum.eastElevation();
					
					if ( enumVal == Double.NEGATIVE_INFINITY )
						eastElev = elevValue;
					else
						eastElev = enumVal;
					
					vector1[0] = gridX;    // calculate the x component
					vector1[1] = 0;
					// The factor 10 steepens elevation differences relative to the grid spacing
					// before the normal is formed.
					vector1[2] = 10 * (eastElev - westElev);
	
					vector2[0] = 0;        // calculate the y component 
					vector2[1] = gridY;
					vector2[2] = 10 * (northElev - southElev);
	
					// calculate the cross product of the two vectors to get the surface normal 
					// which is perpendicular to the two vectors and along the slope of the triangle
					vectorS[0] = vector1[1] * vector2[2] - vector1[2] * vector2[1];
					vectorS[1] = vector1[2] * vector2[0] - vector1[0] * vector2[2];
					vectorS[2] = vector1[0] * vector2[1] - vector1[1] * vector2[0];
	
	
					// calculate a projection of our light vector on our surface normal vector so we can get the brightness variable
					lightSource[0] = norLightX;
					lightSource[1] = norLightY;
					lightSource[2] = norLightZ;
	
					// calculate the normalized brighness (-1 to 1)

					// get the length of the vector
					distance = Math.sqrt( ((double)vectorS[0])*((double)vectorS[0]) + ((double)vectorS[1])*((double)vectorS[1]) + ((double)vectorS[2])*((double)vectorS[2]) );
	
					// A zero-length normal keeps full brightness.
					proj = 1;

					if ( distance != 0 )  
					{
						// project the light source onto the surface normal(a way of determining the luminance of the point in which the surface normal vector starts)
						// if the normal vector and light vector have the same compass direction, length, and angle, it will send out the brightest light.
						proj = ( ((double)lightSource[0])*((double)vectorS[0]) + ((double)lightSource[1])*((double)vectorS[1]) + ((double)lightSource[2])*((double)vectorS[2]) ) / distance;
					}		// projection of the light vector onto the surface normal vector gives us the cosine of the angle between them

					// if surface normal's z value is negative, it is pointing under the earth. Invert its luminance.
					if ( vectorS[2] < 0 )
						proj *= -1;

					// Maps -1..1 to about 0.11..1. For example, proj 0 gives 0.56.
					proj = (proj + 1.25) / 2.25;         // shift by 1.25 to reduce the contrast, then rescale so full light gives 1


					colorVal = proj;
				}
		
				pixels[curPos] = colorContour.getColor( (double)elevValue, (double)colorVal ).getRGB();
		
				curPos -= _areaWidth;
		
				if(curPos < 0)
				{
					posOffset++;	// move on to the next column
					curPos = ( _areaHeight * _areaWidth) - _areaWidth;
					curPos += posOffset;
				}
	
			}
		
			if( _tracker == null )
			{
				_tracker = new MediaTracker( _mapPanel );
			}

			MemoryImageSource    mis;

			mis = new MemoryImageSource( _areaWidth, _areaHeight, pixels, 0, _areaWidth );
			
			// The old image is removed from the tracker before it is replaced, so the tracker no
			// longer holds it.
			if( _img != null )
			{
				try
				{
					_tracker.removeImage( _img );
				}
				catch( Exception e )
				{
					System.out.println( "Error removing image from tracker.  " + e );
				}
			}
		
			_img = Toolkit.getDefaultToolkit().createImage( mis );
		
			_tracker.addImage( _img, 0 );
		
			try
			{
				// Blocks until the image is produced, so draw() can paint it at once.
				_tracker.waitForAll();
			}
			catch( Exception e )
			{
				System.out.println( "Error waiting for image from tracker.  " + e );
			}
		
			long end = new Date().getTime();
			System.out.println( "**  Dem Glyph Image Build took  " + ( new Long( end - start ) ).toString() + " ms." );
		}
		catch( Exception e )
		{
			e.printStackTrace();
			System.out.println( e );
		}
	}




	public void draw( Graphics g, MapScale mapScale )
	{
		if( _img == null )
		{
			return;
		}
		
		DemGlyphDataRecord		dataRecord = (DemGlyphDataRecord) getDataRecord();
		
		
		// Settings changed since the last build, so the image is rebuilt before drawing.
		if ( dataRecord.isModified() )
		{
			createImage();
			dataRecord.setModified( false );
		}
		
		
		WorldRect   worldRect = mapScale.getWorldRect();

		WorldRect   extentRect = _map.getExtent();

		WorldRect   drawRect = worldRect.getIntersection( extentRect );

		// drawRect is null when the view does not overlap the extent.
		if( ! _paintOk || drawRect == null )
			return;
		
		if(_areaWidth == Integer.MIN_VALUE || _areaHeight == Integer.MIN_VALUE)
			return;

		double    drawRectModelWidth;		//The width of the drawRect in model units, not pixels
		double    drawRectModelHeight;
		double    cellSizex;
		double    cellSizey;

		drawRectModelWidth = extentRect.e - extentRect.w;
		drawRectModelHeight = extentRect.n - extentRect.s;

		// Image pixels per model unit. For example, 100 columns over 3000 units give 0.0333.
		cellSizex = _areaWidth / drawRectModelWidth;
		cellSizey = _areaHeight / drawRectModelHeight;

		LocalRect   localRect = mapScale.wr2lr( drawRect );

		mapScale.getZoom();

		int       l, t, w, h;       //Left, top, right, bottom of destination rectangle
		int       sx0,sy0,sx1,sy1;

		//These are the bounding pixel coordinates of the clip rectangle.  These are then used
		//          as the source parameters for the drawImage call.

		l = localRect.l;			//Destination rectangle left
		t = localRect.t;			//Destination rectangle top
		w = localRect.r;			//Destination rectangle right
		h = localRect.b;			//Destination rectangle bottom

	/*  
	*   Calculation of source parameters.  The bounding states of the drawRect are shifted by the extentRect 
	*   so the origin of our model lines up with (0,0) in the model space.  We then divide by the cell size. 
	*/ 

		sx0 = (int) ((drawRect.w - extentRect.w) * cellSizex);   //Source rectangle left
		// Source rows count down from the north edge because image row 0 is the northernmost row.
		// For example, drawRect.n lying 600 units below extent.n at 0.0333 pixels per unit gives
		// sy0 20.
		sy0 = (int) ((extentRect.n - drawRect.n) * cellSizey);   //Source rectangle top
		sx1 = (int) ((drawRect.e - extentRect.w) * cellSizex);   //Source rectangle right
		sy1 = (int) ((extentRect.n - drawRect.s) * cellSizey);   //Source rectangle bottom


		// Only a Graphics2D is drawn to, since the alpha composite needs it; plain Graphics gets
		// nothing.
		if( g instanceof Graphics2D )
		{
			Graphics2D	g2d = (Graphics2D) g;				
			
			Composite	origComposite = g2d.getComposite();
			
			g2d.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, dataRecord.getAlpha() ) );
			
			// This drawImage overload takes corner coordinates, which is why w and h hold right
			// and bottom.
			g.drawImage(
					_img,
					l,
					t,
					w,
					h,
					sx0,
					sy0,
					sx1,
					sy1,
					this );		


			// Restore the composite so the alpha does not carry over to later drawing.
			if( origComposite != null )
			{
				g2d.setComposite( origComposite );
			}
		}
	}
	
	
	//	------------------------------------------------------------
	//	imageUpdate()
	//	------------------------------------------------------------
	public boolean imageUpdate(Image image, int info, int x, int y, int width, int height)
	{
		// The image is fully loaded by waitForAll() before drawing, so no further updates are
		// requested.
		return(false);
	}
	
	
	//***************************************************************************
	//* ElevationGlyph methods
	//***************************************************************************
	
	public float getElevationAt( int x, int y ) 
	{
		// translate the pixel to a real world point, and get the elevation
		return (float) getElevation( new WorldPt( _mapPanel.scale().x2e( x ), _mapPanel.scale().y2n( y ) ) );
	}
	
	
	public void drawElevationStats( Graphics g, LocalRegion region )
	{
		int			text_width;
		int			cnt = 0;
		double		maxval;
		double		minval;
		double		sumval = 0;
		double		avgval = 0;
		double  	area = 0;
		
		int			i;
		
		String		text;

		
		// convert the localRegion to a worldRegion
		MapScale	scale = _mapPanel.scale();
		// Converted once so each cell's world location can be tested against the polygon directly.
		WorldRegion	tempWRegion = new WorldRegion();
		LocalPt		tempLPt = null;
		
		for ( i=0; i<region.pts.size(); i++ )
		{
			tempLPt = (LocalPt) region.pts.elementAt(i);
			tempWRegion.pts.addElement( scale.lp2wp( tempLPt ) );
		}
	
		maxval = -Double.MAX_VALUE;		// any elevation tested against this will replace it
		minval = Double.MAX_VALUE;
	
		g.setPaintMode();
		g.setColor( Color.lightGray );

		DemMap	dMap = (DemMap) _map;
		DemEnumerator	demEnum = dMap.getEnumerator( 0, 0 );
		double	elev = 0;
		
		
		while ( demEnum.hasMoreElevations() )
		{
			elev = demEnum.nextElevation();
			
			if (elev == Double.POSITIVE_INFINITY)
				continue;
			
			if (elev == Double.NEGATIVE_INFINITY)
				continue;
			
			if ( ! tempWRegion.contains( demEnum.currentLocation() ) )
				continue;

			if (maxval < elev)
				maxval = elev;
	
			if (minval > elev)
				minval = elev;
	
			sumval += elev;
			++cnt;
		}
		
		if (cnt > 0)
		{
			avgval = sumval / cnt;
			// Cell count times cell area. For example, 40 cells at 30 by 30 give 36000.
			area = cnt * dMap.getResolutionX() * dMap.getResolutionY();
		}

		LocalPt		centerPt = region.getCenterPt();

		g.setPaintMode();
		g.setFont( new java.awt.Font( "SansSerif", Font.PLAIN, 12 ) );
		FontMetrics metrics = g.getFontMetrics();

		if (cnt > 0)
		{
			text = "MAX: " + RMAIO.setPrecision2( maxval, 0 );
			String	min = "MIN: " + RMAIO.setPrecision2( minval, 0 );
			String	avg = "AVG: " + RMAIO.setPrecision2( avgval, 0 );
			String	areaS = "AREA: " + RMAIO.setPrecision2( area, 0 );

			// the background is sized to the area line
			text_width = metrics.stringWidth( (String)areaS );
	
			int	bkwidth = text_width + 2;
			// Four text lines plus a 1-pixel margin above and below.
			int	bkheight = metrics.getHeight() * 4 + 2;
			g.setColor( Color.white );
			g.fillRect( centerPt.x - 1, 
				    centerPt.y - metrics.getMaxAscent() - 1, 
				    bkwidth, 
				    bkheight );
	    	  
			g.setColor( Color.black );
			g.drawString( (String)text, centerPt.x, centerPt.y );
			centerPt.y = centerPt.y + metrics.getHeight();
			g.drawString( (String)min, centerPt.x, centerPt.y );
			centerPt.y = centerPt.y + metrics.getHeight();
			g.drawString( (String)avg, centerPt.x, centerPt.y );
			centerPt.y = centerPt.y + metrics.getHeight();
			g.drawString( (String)areaS, centerPt.x, centerPt.y );
		}
		else
		{
			text = "NO POINTS SELECTED";
			int	bkheight = metrics.getHeight() + 2;
			int	bkwidth = metrics.stringWidth( text ) + 2;
			g.setColor( Color.white );
			g.fillRect( centerPt.x - 1, 
				    centerPt.y - metrics.getMaxAscent() - 1, 
				    bkwidth, 
				    bkheight );
	    	  
			g.setColor( Color.black );
			g.drawString( text, centerPt.x, centerPt.y);
		}
	}
}
