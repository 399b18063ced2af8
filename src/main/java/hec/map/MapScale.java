package hec.map;

import java.awt.Dimension;
import java.awt.geom.AffineTransform;
import java.util.List;

/**
 * 
 *	Mapscale records the scaling information of the current view.
 *	It maintains state information to make it easy to change
 *	aspects of the view.  The point of this class is
 *	to maintain information about the relationship among 
 *	the region extents, the visible world rectangle and the viewport extents. 
 *
 * <PRE>
 * Glossary: 
 * <UL>
 * <LI>A view is the world area that is displayed at the moment.
 *
 * <LI>A display surface is streched on an (x,y) grid of pixels.
 *	Typically, these are Canvas or Component objects. (x,y)
 *	represents measures in pixels where 0,0 is the upper left corner.
 *	
 * <LI>local coordinates are the (x,y) coordinates of the display surface.
 *
 * <LI>world coordinates are the geographic (easting,northing) coordinates. 
 *	They use floating point math rather than integer math, and can have
 *	positive or negative values.
 *
 * <LI>"to World" transformations always go from local to world coordinates.
 * <LI>"to Local" transformations always go from world to local coordinates.
 * </UL>
 * </PRE>
 */
public class MapScale{
    
  /** world coordinates of all extents. */
  WorldRect 	regionExtents = new WorldRect(); 
  /**
   * World point at the centre of the view. computeScaling may move it to keep the view inside the
   * region.
   */
  WorldPt  		origin = new WorldPt(); 
  /**
   * Fraction of the region width shown: 1.0 fits the whole region and 0.2 shows a fifth of it.
   * zoomByFactor and zoomIn keep it within 0.00001 to 2.
   */
  double    zoom = 1.0;
  /** the area where things are displayed */  
  LocalRect viewRect = new LocalRect(); 
  /** ratio of the vertical to the horizontal scale */
  double		aspectRatio = 1.0;  
  /** world coordinates of current visible view. */
  WorldRect	worldRect = new WorldRect();
	
  /** pixels per world unit in the horizontal direction. */
  double		xScale = 1.0;	
  /** negative if on drawing on a monitor */
  double 		yScale = 1.0;	
  /** regionExtents is the default that was passed in the constructor, or has never been set */
  boolean defaultRegionExtents = true;
  
  /** pixel buffers filled by wenTolen(). */
  public static int   le[] = new int [50000];   
  /**
   * le and ln are static, so every MapScale shares them. startPixel plus the point count must stay
   * below 50000.
   */
  public static int   ln[] = new int [50000];   

/**
  * Constructor for the MapScale object.
  */
  public MapScale(){
    // setRegionExtents clears defaultRegionExtents, so the flag is restored afterwards. setOrigin
    // then moves the centre off the region centre.
    this.setRegionExtents(new WorldRect(-5000.0,5000.0,5000.0,-5000.0));
    this.setOrigin(new WorldPt(1000.0,1000.0));
    this.setZoom(.2);
    defaultRegionExtents = true;
  }

/**
  * Copies the scaling state of another MapScale. 
  */
  public MapScale(MapScale other){ 
    // defaultRegionExtents is copied too, so the copy grows its extents the same way as the original.
    regionExtents.init	 (other.regionExtents);
    defaultRegionExtents = other.defaultRegionExtents;
    origin.init		 (other.origin);
    zoom =  other.zoom ;
    viewRect.init (other.viewRect);
    aspectRatio =  other.aspectRatio ;
    worldRect.init 	 (other.worldRect);
    xScale =  other.xScale ;
    yScale =  other.yScale ;
  }
	
  /** 
    * defines the horizontal scale of the drawing.
    * <br>By convention, it should be positive. 
    */
  public double getXScale(){
    return xScale;
  }
	
  /** defines the vertical scale of the drawing.
    * <br> By convention, it is usually negative. */
  public double getYScale(){
    return yScale;
  }

  /** 
    * average the scale values.
    */
  public double getAvgW2LScale(){
    return (Math.abs(xScale )+ Math.abs(yScale)) / 2.0;  // average the scale values.
  }

  /**
   * returns true if the supplied world location is visible in the view.
   */
  public boolean contains(WorldPt aPt){
    return worldRect.contains(aPt);
  }
	
  /**
   * returns true if the supplied pixel location is visible in the view.
   */
  public boolean contains(LocalPt aPt){
    return viewRect.contains(aPt);
  }

  /** 
   * sets the zoom to be the extents of the known world.
   */
  public void showAll(){
    if (!regionExtents.isValid()) return;

    origin.e = (regionExtents.e + regionExtents.w) / 2.0;
    origin.n = (regionExtents.n + regionExtents.s) / 2.0;
    zoom = 1.0;
    computeScaling();
  }
	
  /** 
   * sets the region extents and centers the origin on them.
   */
  public void setRegionExtents(WorldRect rect){
    if ((rect == null) || !rect.isValid()) return;

    regionExtents.init(rect);
    origin.e = (rect.w + rect.e) / 2.0;
    origin.n = (rect.s + rect.n) / 2.0;
    // Cleared here so that later growRegionExtents calls take the union instead of replacing the
    // extents.
    defaultRegionExtents = false;
    computeScaling();
  }

  /**
   * grows the region extents
   */
  public void growRegionExtents(WorldRect oRec){
    if ((oRec == null) || !oRec.isValid()) return;
    // The first grow over the placeholder extents replaces them, so the constructor's default
    // region never enters the union.
    if(defaultRegionExtents){
      setRegionExtents(oRec);
      return;
    }
    regionExtents.growToRect(oRec); 
    computeScaling();
  }

  public void setDefaultRegionExtents(boolean b){
    defaultRegionExtents = b;
  }

  public boolean isDefaultRegionExtents(){
    return defaultRegionExtents;
  }

  /**
   * gets the region extents
   */
  public WorldRect getRegionExtents(){
    // Returns a copy, so callers cannot change the scaling state through it.
    return new WorldRect(regionExtents);
  }
	
  /** 
   * sets the origin and recomputes the scaling.
   */
  public void setOrigin(WorldPt aPt){
    origin.init(aPt);
    computeScaling();
  }

  /** 
   * sets the origin, computing the scaling only if requested.
   */
  public void setOrigin(WorldPt aPt, boolean doComputeScaling){
    origin.init(aPt);
    // Without recomputing, worldRect and the scales stay stale until the next computeScaling.
    if (doComputeScaling) computeScaling();
  }
	
  /** 
   * gets the origin.
   */
  public WorldPt getOrigin(){
    return new WorldPt(origin);
  }
	
  /** 
   * set the zoom and compute
   * <b>clients: use zoomByFactor or zoomIn instead.</b>
   */
  public void setZoom(double d){	
    zoom = d;
    computeScaling();
  }
  
  public double getZoom(){	
    return zoom;
  }
	
  /**	
   * sets view rect.
   * <br>compute side effect of changing the scale for both dimensions
   */
  public void setViewRect(LocalRect rect){
    viewRect.init(rect);
    computeScaling();
  }

  /**	
   * sets view rect.
   */
  public void setViewRect(Dimension oDim){
    viewRect.init(0, 0, oDim.width, oDim.height);
    computeScaling();
  }

  /**	
   * Return the rectangle that specifies Application area. 
   */
  public LocalRect getViewRect(){
    return new LocalRect(viewRect);
  }

  /**	
   * Return the rectangle that specifies visible world. 
   */
  public WorldRect getWorldRect(){
    return new WorldRect(worldRect);
  }
	
	
/**
 * The main calc to adjust the zoom so the mapscale displays all the region extents.
 * <col><li>if there is no area to compute on, don't
 * <col><li>uses the aspect ratio to figure out the width and height of the new view
 * <col><li>if the view is too big, adjust the origin til the view == the region extents 
 */
 public boolean computeScaling(){
   if (!regionExtents.isValid()) return false;
   if (!origin.isValid()) return false;
   if (!viewRect.isValid()) return false;
   // A near-zero zoom would make the padded size almost zero and the scale unbounded.
   if (zoom < 1e-9) return false; // zoom has to be meaningful	
   double paddedWidth =  regionExtents.width() * zoom;
   double paddedHeight = regionExtents.height() * zoom;
   // get the raw scale in pixels per world unit in each direction
   double xs = ((double)(viewRect.width()     )) / paddedWidth;
   double ys = ((double)(viewRect.height()    )) / paddedHeight;

   // recompute the scaling so that doesn't go out of the viewport extents
   if (ys > xs * aspectRatio){	
     ys = xs * aspectRatio;
   }else{
     xs = ys / aspectRatio;
   }

   // turn it back into lengths and watch field of view
   paddedWidth =  ((double)viewRect.width()) / xs;
   paddedHeight = ((double)viewRect.height()) / ys;
   xScale = xs;
   // Negative because pixel y grows downward while northing grows upward.
   yScale = -ys;	// compute the scales

    // next, try to setOrigin so that the world bounds are within wee limits.
    worldRect.w = origin.e - paddedWidth / 2.0;
    worldRect.e = worldRect.w + paddedWidth;
    worldRect.n = origin.n + paddedHeight / 2.0;
    worldRect.s = worldRect.n - paddedHeight;
    // A view wider than the region is centred with equal padding on both sides. Otherwise the view
    // slides back inside without resizing. For example, with region 0..100, width 40 and origin
    // 90, the view 70..110 clamps to 60..100 and the origin moves to 80.
    if (paddedWidth > regionExtents.width()){
      origin.e = (regionExtents.w + regionExtents.e) / 2.0;
      double hole = (paddedWidth - regionExtents.width()) / 2.0;
      worldRect.w = regionExtents.w - hole;
      worldRect.e = worldRect.w + paddedWidth;
    }else if (worldRect.w < regionExtents.w){
      worldRect.w = regionExtents.w;
      worldRect.e = worldRect.w + paddedWidth;
      origin.e = (worldRect.w + worldRect.e) / 2.0;
    }else if (worldRect.e > regionExtents.e){
      worldRect.e = regionExtents.e;
      worldRect.w = worldRect.e - paddedWidth;
      origin.e = (worldRect.w + worldRect.e) / 2.0;
    }

    if (paddedHeight > regionExtents.height()){
      origin.n = (regionExtents.s + regionExtents.n) / 2.0;
      double hole = (paddedHeight - regionExtents.height()) / 2.0;
      worldRect.s = regionExtents.s - hole;
      worldRect.n = worldRect.s + paddedHeight;
    }else if (worldRect.s < regionExtents.s){
      worldRect.s = regionExtents.s;
      worldRect.n = worldRect.s + paddedHeight;
      origin.n = (worldRect.s + worldRect.n) / 2.0;
    }else if (worldRect.n > regionExtents.n){
      worldRect.n = regionExtents.n;
      worldRect.s = worldRect.n - paddedHeight;
      origin.n = (worldRect.s + worldRect.n) / 2.0;
    }
    return true;
  }
/*
** multiplies the zoom by a factor, keeping the result within fixed bounds.
*/
  public void zoomByFactor(double oFactor){
    // The factor is floored at 0.1 and the resulting zoom is clamped to [0.00001, 2]. A factor
    // below 1 zooms in.
    if (oFactor < .1) oFactor = .1;             // a 10-fold reduction is as small as it can go.
    double nuZoom = zoom * oFactor;
    if (nuZoom < .00001) nuZoom = .00001;
    if (nuZoom > 2) nuZoom = 2;
    zoom = nuZoom;
    computeScaling();
  }

/*
** zooms into a rectangle of Local values and sets the scale.
** Typically, you would use this to select a rectangle in the screen area
** you wish visible.
*/
  public boolean zoomIn(WorldRect aRectangle){
    // Converted using the current scaling, before zoomIn changes it.
    return zoomIn(wr2lr(aRectangle));
  }
	
  public boolean zoomIn(LocalRect aRectangle){	
    if (!viewRect.isValid()) return false;
    int t = aRectangle.t;
    int b = aRectangle.b;
    int l = aRectangle.l;
    Math.abs(x2e(aRectangle.r) - x2e(l));
    Math.abs(y2n(t) - y2n(b));
    // The larger covered fraction wins so the whole selection stays visible. For example, a
    // 200x100 selection in an 800x800 view gives 0.25 and 0.125, so the zoom is multiplied by
    // 0.25.
    double x = (double)(aRectangle.width()) / viewRect.width();
    double y = (double)(aRectangle.height()) / viewRect.height();
    double bestfit = x; // check to see which direction is the tightest fit.
    if (bestfit < y) bestfit = y;
    // The centre is converted with the old scale, before the zoom changes.
    int cx = (aRectangle.l + aRectangle.r) / 2;
    int cy = (aRectangle.t + aRectangle.b) / 2;
    // centering the locations so the zoom is relatively stable.
    origin.e = x2e(cx);
    origin.n = y2n(cy);

    if (bestfit < .1) bestfit = .1;             // a 10-fold reduction is as small as it can go.
    double nuZoom = zoom * bestfit;
    if (nuZoom < .00001) nuZoom = .00001;
    if (nuZoom > 2) nuZoom = 2;
    zoom = nuZoom;
    computeScaling();
    return true;
  }

	
  public AffineTransform world2LocalTransform(AffineTransform temp){
    if (temp == null) temp = new AffineTransform();
    // Appends to the given transform. Scale followed by translate maps e to (e - w) * xScale, the
    // same as e2x.
    temp.scale(getXScale(), getYScale());
    temp.translate(-getWorldRect().w, -getWorldRect().n);
    return temp;
  }

  public AffineTransform local2WorldTransform(AffineTransform temp){
    if (temp == null) temp = new AffineTransform();
    temp.translate(getWorldRect().w, getWorldRect().n);
    temp.scale(1.0 / getXScale(), 1.0 / getYScale());
    return temp;
  }

  /**
   * The int casts truncate toward zero, so anything less than one pixel outside the view on either
   * side maps to 0.
   */
  public int e2x(double aEasting) { return (int) ((aEasting  - worldRect.w) * xScale); }
  public int n2y(double aNorthing){ return (int) ((aNorthing - worldRect.n) * yScale); }
	
  /**
   * Inverse of e2x and n2y, apart from their truncation.
   */
  public double x2e (int aX) { return aX / xScale + worldRect.w; }
  public double y2n(int aY) { return aY / yScale + worldRect.n; }
	

  /**
   * Convert an aWorld Point to a corresponding aLocal Point in the viewport.
   */
  public void wp2lp(WorldPt aWorld, LocalPt aLocal){
    aLocal.x = (int) ((aWorld.e - worldRect.w) * xScale);
    aLocal.y = (int) ((aWorld.n - worldRect.n) * yScale);
  }
	
  public LocalPt wp2lp(WorldPt aWorld){
    LocalPt result = new LocalPt();
    wp2lp(aWorld, result);
    return result;
  }

  /**
   * Convert an aLocal Point in the viewport to a corresponding aWorld Point.
   */
  public void lp2wp(LocalPt aLocal, WorldPt aWorld){
    aWorld.e = (double)aLocal.x / xScale + worldRect.w;
    aWorld.n = (double)aLocal.y / yScale + worldRect.n;
  }

  public WorldPt lp2wp(LocalPt aLocal){
    WorldPt result = new WorldPt();
    lp2wp(aLocal, result);
    return result;
  }
	
  public WorldRect lr2wr(LocalRect aLocal){	
    WorldRect result = new WorldRect(); 	
    result.w = x2e(aLocal.l);		
    result.e = x2e(aLocal.r);		
    result.n = y2n(aLocal.t);		
    result.s = y2n(aLocal.b);		
    return result;
  }

  public LocalRect wr2lr(WorldRect aWorld){	
    LocalRect result = new LocalRect(); 
    result.l = e2x(aWorld.w); 	 	
    result.r = e2x(aWorld.e); 	 	
    result.t = n2y(aWorld.n);	 
    result.b = n2y(aWorld.s);	 
    return result;
  }
	

  /**
  ** turns a list of world pts into two array of local pixel x,y coordinates
  ** each pt converts to an x,y int pair.
  ** The 'le' and 'ln' arrays are filled
  */
  public void wenTolen(List theCoords, int startCoord, int numPoints, int startPixel, int step)
  {
    // A negative count is ignored. A positive step copies forward. Any other step copies in
    // reverse, so startPixel holds the last coordinate. For example, startCoord 10 with 3 points
    // gives 12, 11, 10.
    if((theCoords == null) || numPoints < 0){
      return;
    }
    // get the maximum number of points
    if (numPoints >= 50000) numPoints = 50000;
    if(step > 0){
      for (int i = 0; i < numPoints; ++i){
        WorldPt oPt = (WorldPt)theCoords.get(startCoord + i);
        le[i+startPixel] = (int)((oPt.e - this.worldRect.w) * this.xScale) ;
        ln[i+startPixel] = (int)((oPt.n - this.worldRect.n) * this.yScale) ;
      }
    }else{
      for (int i = 0; i < numPoints; ++i){
        WorldPt oPt = (WorldPt)theCoords.get(startCoord +numPoints-1 - i);
        le[i+startPixel] = (int)((oPt.e - this.worldRect.w) * this.xScale) ;
        ln[i+startPixel] = (int)((oPt.n - this.worldRect.n) * this.yScale) ;
      }
    }
  }

  /**
  ** turns one world pt into two local pixel x,y coordinates
  */
  public void  wenTolen(WorldPt oPt, int n){
    le[n] = (int)((oPt.e - this.worldRect.w) * this.xScale) ;
    ln[n] = (int)((oPt.n - this.worldRect.n) * this.yScale) ;
  }
}
