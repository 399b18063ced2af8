/*
 * Draws a gridded elevation map as a cached image, colored through the data record's color contour
 * and, when aspect is on, shaded by a light from the record's aspect angle. createImage turns each
 * grid cell into one pixel and keeps the image until fillMap or a modified record drops it; draw
 * then rebuilds it lazily and copies the part that overlaps the view. The elevation queries pass
 * through to the map and return negative infinity when no map is set. imageData ties the cached
 * image to the exact array it was built from.
 */
package hec.map.aidem;

import hec.map.ElevationGlyph;
import hec.map.GlyphDataRecord;
import hec.map.LocalRect;
import hec.map.LocalRegion;
import hec.map.MapGlyph;
import hec.map.MapObjectInterface;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

import rma.util.ColorContour;

/**
*
* MapGlyph for an AiDemBaseMap MapObject
*/  

public class AiDemGlyph extends MapGlyph implements ElevationGlyph,ImageObserver, Serializable
{
        /**
	* The current image converted from values to color
	*/
	protected  Image _img = null;

	/**
	* The size of the image
	*/
	protected   int _areaWidth = Integer.MIN_VALUE;
	/**
	 * Both sizes stay at Integer.MIN_VALUE until init or createImage reads them from the map, and
	 * draw skips drawing while either is unset.
	 */
	protected 	int _areaHeight = Integer.MIN_VALUE;
	
	/**
	 * Created on the first image build against the map panel, and reused so old images can be
	 * removed from it.
	 */
	MediaTracker tracker = null;
	
	int buildCount = 0;
	
	/**
	 * One packed pixel per grid cell, reused across rebuilds; setMap clears it so the next build
	 * allocates a buffer for the new grid size.
	 */
	int[] pixels = null;
	
	/**
	 * The grid the image was built from. fillMap rebuilds the image when the map holds another.
	 */
	float[] imageData = null;
	
	public AiDemGlyph()
	{
		super();
		init();
	}
	
	public AiDemGlyph(MapPanel mapPanelIn, AiDemBaseMap mapIn)
	{
		this.setMapPanel(mapPanelIn);
		this.setMap(mapIn);
	}

	/**
	* Initialization method for the MapGlyph.
	*/
	protected void init()
	{ 
            // Without both a map and a panel there is nothing to size yet, so the area size keeps
            // its unset value.
            if((_map == null)||(_mapPanel == null)) 
				return;
	
			AiDemBaseMap map = (AiDemBaseMap)_map;
			
			_areaWidth = map.getAreaWidth();
			_areaHeight = map.getAreaHeight();
	}

	/**
	* Overrides MapGlyph setMap so the pixel buffer is rebuilt for the new Map.
	*/
	public void setMap(MapObjectInterface mapIn)
	{
		this.pixels = null;
		super.setMap(mapIn);
	}
	
	public GlyphDataRecord getDefaultDataRecord()
	{
	  return new AiDemGlyphDataRecord();
	}


	/*************************************************************
	*
	* Overrides MapGlyph fillMap.
	*/
	public void fillMap(boolean asynch)
	{
            super.fillMap(asynch);
		if(asynch)
		{
			// An asynchronous fill drops the image only when the map holds a different data array,
			// so reloading the same array keeps the cached image; createImage then builds only if
			// no image is left.
			if(_map != null && ((AiDemBaseMap)_map).getData() != imageData)
				removeTrackedImage();
			this.createImage();
		}
        else
        {
            // A synchronous fill always drops the image; draw rebuilds it the next time it finds
            // no image.
            removeTrackedImage();
        }
    }

    private void removeTrackedImage()
    {
        if(_img==null) return;
        try
        {
            tracker.removeImage(_img);	
        }
        catch(Exception e)
        {
            System.out.println("Error removing image from tracker.  "+e);
        }
        _img = null;
    }

    /**
    * Returns the value to use as no data.
    * @return double 
    */
    public double getNoDataValue()
    {
        if( _map == null )
        {
            return Double.NEGATIVE_INFINITY;
        }
        AiDemBaseMap map = (AiDemBaseMap)_map;
        return map.getNoDataValue();
    }

    /**
    * Returns the elevation of the position in real world coordinates
    * @return double
    */
    public double getElevation(WorldPt position)
    {
        if( _map == null )
        {
            return Double.NEGATIVE_INFINITY;
        }
        AiDemBaseMap map = (AiDemBaseMap)_map;
        return map.getElevation(position);
    }

    /**
    * Returns the maximum elevation within the map.
    * @return double
    */
    public double getMaximumElevation()
    {
        if( _map == null )
        {
            return Double.NEGATIVE_INFINITY;
        }
        AiDemBaseMap map = (AiDemBaseMap)_map;
        return map.getMaximumElevation();
    }

    /**
    * Returns the minimum elevation within the map.
    * @return double
    */
    public double getMinimumElevation()
    {
        if( _map == null )
        {
            return Double.NEGATIVE_INFINITY;
        }
        AiDemBaseMap map = (AiDemBaseMap)_map;
        return map.getMinimumElevation();
    }


    /**
	* Converts the values data into colors and stores colors to the _img Image.
	* Determine the conversion from the data record.
	*/
	protected synchronized void createImage()
	{
		
		
		// An existing image is never rebuilt here; callers drop it first to force new colors.
		if( _map == null || _img != null || _mapPanel==null) return;
		
		double[] rgb = new double[3];
		try
		{
			long startTime = new Date().getTime();
			
			AiDemGlyphDataRecord dr = (AiDemGlyphDataRecord)getDataRecord();
			if(dr == null)
			{
				dr = new AiDemGlyphDataRecord();
				this.setDataRecord(dr);
			}
            // A record that is not yet set is bound to this glyph before its contour is used.
            if(!dr.getSet()) dr.setGlyph(this);
			
			AiDemBaseMap map = (AiDemBaseMap)_map;
			
			//create the image
			_areaWidth = map.getAreaWidth();
			_areaHeight = map.getAreaHeight();
			
			if(pixels == null)
			{
				pixels = new int[_areaHeight*_areaWidth];
			}
			 
			int idx = _areaHeight*_areaWidth - _areaWidth;
			int rowNum = 0;

			int i=0;
			
			// The aspect angle is in degrees; subtracting 90 and negating turns it into a radian
			// angle for the light. For an angle of 90 the light vector is (1, 0, 0.5) normalized,
			// which gives lx about 0.894, ly 0 and lz about 0.447.
			double alpha = -0.017453292519943295*(dr.getAspectAngle() - 90.0);
			double ca = Math.cos(alpha);
			double sa = Math.sin(alpha);
			double g = 0.5;
			double norm = Math.sqrt((ca*ca)+(sa*sa)+(g*g));
			double lx = ca/norm;
			double ly = sa/norm;
			double lz = g/norm;
			double[] v1 = new double[3];
			double[] v2 = new double[3];
			double[] v3 = new double[3];
			float[] data = map.getData();
			if(data==null) return;
			double cosFactor = 1.0;
			double scaleFactor = 1.0;	
			float z1 = 1.0f;
			float z2 = 1.0f;
			float z3 = 1.0f;
			float z4 = 1.0f;
			float zTemp = 1.0f;
			float no = (float)map._nodata;
			double pixelSize = map.getResolutionX();
			double pixelSizeY = map.getResolutionY();
			ColorContour cc = dr.getColorContour();
			boolean aspect = dr.getAspectEnabled();
			
			HashMap container = new HashMap();
			
			iContainer alphaRantureZone = new iContainer(0.0f);
			
			// Cells are read in array order, which starts at the northern row, so pixel i lands at
			// image row i / width with row 0 at the top.
			while(i < data.length)
			{
				zTemp = data[i];
				
				//create the color
				int rgbInt = 0;//fully transparent
				
				// No-data cells get 0, fully transparent, in a new or reused buffer.
				pixels[i] = rgbInt;
				if(zTemp != no)
				{
				
					if(aspect)
					{
						// The four neighbors are north, east, south and west in the north-first
						// array; at a grid edge the cell's own value stands in, so border slopes
						// use one-sided differences.
						if(i-map._numcol < 0)
                                                {
                                                    z1 = zTemp;
                                                }
                                                else
                                                {
                                                    z1 = data[i-map._numcol];
                                                }

                                                if((i+1)%map._numcol == 0)
                                                {
                                                    z2 = zTemp;
                                                }
                                                else
                                                {
                                                    z2 = data[i+1];
                                                }

						if(i+map._numcol >= data.length)
                                                {
                                                    z3 = zTemp;
                                                }
                                                else
                                                {
                                                    z3 = data[i+map._numcol];
                                                }

                                                if(i%map._numcol == 0)
                                                {
                                                    z4 = zTemp;
                                                }
                                                else
                                                {
                                                    z4 = data[i-1];
                                                }


						// v1 spans two cells east to west and v2 two cells north to south, each
						// with its elevation change raised tenfold; their cross product v3 is the
						// surface normal.
						v1[0] = 2*pixelSize;
						v1[1] = 0;
						v1[2] = 10*(z2 - z4);
						
						v2[0] = 0;
						v2[1] = 2*pixelSizeY;
						v2[2] = 10*(z1 - z3);
						
						v3[0] = v1[1]*v2[2] - v1[2]*v2[1];
						v3[1] = v1[2]*v2[0] - v1[0]*v2[2];
						v3[2] = v1[0]*v2[1] - v1[1]*v2[0];
						
						norm = Math.sqrt((v3[0]*v3[0])+(v3[1]*v3[1])+(v3[2]*v3[2]));
						cosFactor = 1;
						if(norm != 0)
						{
							// This is the cosine between the light and the normal, from -1 to 1.
							// For a flat cell the normal is (0, 0, 1), giving lz, about 0.447 when
							// the aspect angle is 90.
							cosFactor = ((lx*v3[0])+(ly*v3[1])+(lz*v3[2]))/norm;
						}
						
						// v3[2] equals 4 times the product of the two resolutions, so the sign
						// flips only when that product is negative, keeping the normal pointing
						// up.
						if(v3[2] < 0)
						{
							cosFactor = -cosFactor;
						}
						// Maps the cosine from -1 to 1 onto about 0.111 to 1, so no lit cell goes
						// fully dark; the flat example above gives (0.447 + 1.25) / 2.25, about
						// 0.754. With aspect off the factor stays 1.0.
						scaleFactor = (cosFactor+1.25)/2.25;
						
					}
					rgbInt = cc.getRGB(rgb,zTemp,scaleFactor);
			
					pixels[i] = rgbInt;
	
					//set the new indedx
					idx -= _areaWidth;
					if(idx < 0)
					{
						rowNum += 1;
						idx = _areaHeight*_areaWidth - _areaWidth + rowNum;
					}
				}
				i++;

			}

			
			//fill the image again
			MemoryImageSource mis = new MemoryImageSource(_areaWidth, _areaHeight, pixels, 0, _areaWidth);
			// MemoryImageSource uses the default ARGB color model, so a pixel of 0 stays fully
			// transparent.
			if(tracker == null)
			{
				tracker = new MediaTracker(_mapPanel);
			}
			if(_img != null)
            {
                try
                {
                    tracker.removeImage(_img);	
                }
				catch(Exception e)
				{
					System.out.println("Error removing image from tracker.  "+e);
				}
            }
            _img = Toolkit.getDefaultToolkit().createImage(mis);
            // Recorded so fillMap can tell whether the map's data array has been replaced since
            // this build.
            imageData = data;
			tracker.addImage(_img, 0);
			try
			{
				// Blocks until the image is fully produced, so draw can use it right after
				// createImage returns.
				tracker.waitForAll()	;
			}
			catch(Exception e)
			{
				System.out.println("Error waiting for image from tracker.  "+e);
			}

			long endTime = new Date().getTime();
			System.out.println("**  Dem Glyph Image Build #"+buildCount++ + " took  "+(new Long(endTime-startTime).toString()+" ms."));
			

		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.out.println(e);
		}
		// The method is synchronized, so the monitor is held here and waiting threads can be woken
		// safely.
		this.notifyAll();
	}

	/*******************************************************************
	*
	* Overrides MapGlyph draw
	*/
	public void draw(Graphics g, MapScale scale)
	{
            if(_map == null) return;
            if( _mapPanel == null ) return;

            AiDemGlyphDataRecord dr;
            dr = (AiDemGlyphDataRecord)getDataRecord();
            if(dr == null)
            {
                dr = new AiDemGlyphDataRecord();
                setDataRecord(dr);
            }

            // A modified record means new colors or shading, so the cached image is dropped and
            // rebuilt below.
            if (dr.isModified())
            {
                removeTrackedImage();
                dr.setModified(false);
            }
            if(_img==null)
            {
                createImage();	
            }	

            WorldRect world = scale.getWorldRect();

            WorldRect bb = _map.getExtent();

            // The intersection is null when the view and the map do not overlap, and nothing is
            // drawn then.
            WorldRect drawRect = world.getIntersection(bb);

            if(_paintOk && drawRect != null)
            {
			if((_areaWidth == Integer.MIN_VALUE)||(_areaHeight == Integer.MIN_VALUE)) 
			{
				return;
			}
			
                        // Image pixels per world unit along each axis: an extent 1000 units wide
                        // with 500 columns gives 0.5.
                        double xRatio = _areaWidth/(bb.e - bb.w);
                        double yRatio = _areaHeight/(bb.n - bb.s);

                        //get the portion of the _img that we want
                        LocalRect drawLocalRect = scale.wr2lr(drawRect);

                        double zoom = scale.getZoom();

                        // drawImage takes corner points, so width and height hold the right and
                        // bottom edges of the destination, not sizes.
                        int left = drawLocalRect.l;
                        int top = drawLocalRect.t;
                        int width = drawLocalRect.r;
                        int height = drawLocalRect.b;

                        // Source corners in image pixels: x is measured from the west edge and y
                        // downward from the north edge, since image row 0 is north. With bb.w at
                        // 0, a ratio of 0.5 and drawRect.w at 200, imageL is 100.
                        int imageL = (int)((drawRect.w - bb.w)*xRatio);
                        int imageT = (int)((bb.n - drawRect.n)*yRatio);

                        int imageR = (int)((drawRect.e - bb.w)*xRatio);
                        int imageB = (int)((bb.n - drawRect.s)*yRatio);
                        
                        // Only a Graphics2D is drawn to, because the record's alpha needs a
                        // composite.
                        if (g instanceof Graphics2D)
                        {
                            Graphics2D g2 = (Graphics2D)g;
                            Composite originalComposite = g2.getComposite();
                            // The previous composite is restored afterward so the layers drawn
                            // later are not blended with this alpha.
                            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, dr.getAlpha()));
                            g2.drawImage(_img, 
                                                left, top, 
                                                width, height, 
                                                imageL, imageT, 
                                                imageR, imageB,
                                                this);
                            if (originalComposite!=null)
                                g2.setComposite(originalComposite);
                        }
            }
	}

	/**********************************************************************************
	*
	* Implements ImageObserver; image updates are ignored.
	*/
	public boolean imageUpdate(Image img, 	int infoflags, int x, 	int y, int width, int height)
	{
		//if you want to get the values of infoflags, refer to the 
		//flags defined in ImageObserver
		return false;
	}

	/**
	* Returns the elevation at a point given in panel coordinates. 
	@param x int - x pixel position
	@param y int - y pixel position
	@return the elevation.
	*/


	public float getElevationAt(int x,int y)
	{
		if( _mapPanel == null || _map== null) return Float.NEGATIVE_INFINITY;
		// The panel's scale turns the pixel position into world east and north before the map
		// lookup.
		return (float)(getElevation(new WorldPt(_mapPanel.scale().x2e(x),_mapPanel.scale().y2n(y))));
	}
	
	public void drawElevationStats(Graphics g,LocalRegion ElevationStatPoly)
	{
	}
	
	class iContainer //holds just a float for getting a pointer reference
	{
		float i = 0.0f;
		
		iContainer(float i)
		{
			this.i = i;
		}
	}
}
