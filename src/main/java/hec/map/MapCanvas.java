package hec.map;

import hec.appInterface.AppDaddy;
import hec.lang.Logger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.VolatileImage;
import java.text.MessageFormat;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;

import rma.util.RMAConst;

/**
 * The <code>MapCanvas</code> class is a javax.swing.JPanel associated with a
 * <code>MapPanel</code> that handles drawing of all map <code>Glyphs</code>.
 * It passes mouse and key events to the current <code>MapMouseAdapter</code>.
 * 
 */
public class MapCanvas extends javax.swing.JPanel implements java.awt.event.ComponentListener, 
                                                         java.awt.image.ImageObserver,
                                                         Runnable { 
  ///////////////////////// fields private and protected /////////////////////////////
	/** Display format of map scale information.
	 */
	protected MessageFormat MAP_SCALE_FORMAT = new MessageFormat("1:{0}");
/**
  Textual display of map scale information.  Initially "1:?".<br>
  Updated by <code>computeMapScale</code>.
*/
	protected String m_mapScaleInformation = "1:?";

/**
  reference to the <code>MapPanel</code> the <code>MapCanvas</code> is associated with
*/
  MapPanel mapPanel; 
/** 
 *      Last origin before imageBuffer was redrawn.
 */
  WorldPt oldOrigin = null;

/**
*   used for double buffering in <code>paint</code> method.
*/
  Image imageBuffer = null;       // shouldn't need to recreate imageBuffer unless size changes
/*
	current MapMouseAdapter.
*/
  MapMouseAdapter mouseAdapter = null;
/**
   The size of the <code>imageBuffer</code>.  
   Created here as a performance tool (to avoid creating a new <code>Dimension</code>
   everytime the <code>paint</code> method is called.  
*/
  Dimension bufferSize = new Dimension();
/**
  "view" rectangle corresponding to the dimensions of the <code>MapCanvas</code>.
  The coordinates of the rectangle are always (0,0) and the width
  and height of the rectangle are the width and height of the 
  <code>MapCanvas</code>.
*/
  LocalRect viewRect = new LocalRect();
/**
  If true, only the bufferedImage draw needs to be done.
  Set to false to force the maps to be drawn again into the imageBuffer.
*/
  boolean paintImageOnly = false;
/** 
  list of text objects.
*/
  List textObjects = new Vector();
/**
 * 
 *      List of MapLegends for legend drawing.
 */
  List legendItems = new Vector();

  private WorldPt worldPoint = new WorldPt();

	/**
		Color to use for map background.
	*/
	protected Color _backgroundColor = Color.white;

	/**
		Flag indicating that coordinate grids should be drawn.
	*/
	protected boolean _drawGrids = true;

	// for debugging only
	private transient int paintCount = 0;

	// if set to true via system property, MapCanvas will create a ImageBuffer instead of
	// a VolatileImageBuffer
	private boolean noVolatileImage = false;
	
  ///////////////////////// constructors /////////////////////////////////////////////
/**
  Constructs a default <code>MapCanvas</code>
*/
  public MapCanvas(MapPanel mapPanel) {
    // A non-null tool tip text registers the canvas with the Swing tool tip manager, so
    // getToolTipText(MouseEvent) below is consulted for every hover.
    setToolTipText( "" );
    this.mapPanel = mapPanel;
    setBackground(Color.white);  // set default background to white
    // The canvas does its own buffering through imageBuffer, so a second Swing-level buffer would
    // only add a copy.
    setDoubleBuffered(false);  // turn off JComponent level double buffering   
    
    // Key listeners added by setMouseAdapter receive events only while the canvas can take focus.
    setFocusable(true);

    addComponentListener( this );
    // Boolean.getBoolean is true only when the system property holds "true"; any other value or no
    // value keeps volatile buffers.
    noVolatileImage = Boolean.getBoolean("MapPanel.NoVolatileImage");       
  }
  
  /**
   * Walks up from the map panel's parent and stops at the first JInternalFrame or JFrame; returns
   * null when there is none.
   */
  private Component findParentFrame() {
  	Component frame = null;
    Container parent = mapPanel.getParent();
	while ((parent != null) && (frame == null)) {
		if ((parent instanceof javax.swing.JInternalFrame) || (parent instanceof javax.swing.JFrame) ) { 			
		 frame = parent;
		} else {
		  parent = parent.getParent();
		}
	}
	
	return frame;  	
  }
  
  ///////////////////////// methods #1 ///////////////////////////////////////////////

/**
 * 
 *      Sets the current mouse adapter for this canvas, replacing and aborting
 *      the current one.
 *      If the current one is a KeyListener and a parent frame exists,
 *      its key listener is removed as well.  Now add the new one.
 */
  public MapMouseAdapter setMouseAdapter(MapMouseAdapter mouseAdapter) {
  	
  	// The frame is looked up on every call, so key listeners are added or removed only while the
  	// panel sits inside a frame.
  	Component parentFrame = findParentFrame();
  	
    if (this.mouseAdapter != null) {
      // The outgoing adapter is aborted before its listeners are detached. Passing the current
      // adapter again aborts it and then re-initializes it.
      this.mouseAdapter.abort();
      removeMouseListener(this.mouseAdapter);
      removeMouseMotionListener(this.mouseAdapter);
      if ((this.mouseAdapter instanceof KeyListener) && (parentFrame instanceof java.awt.Component)) {
      	removeKeyListener((KeyListener)this.mouseAdapter);
      } 
    }
    // A null argument only detaches the current adapter and leaves the cursor unchanged.
    if (mouseAdapter != null) {
      mouseAdapter.init();
      addMouseListener(mouseAdapter);
      addMouseMotionListener(mouseAdapter);
      if ((mouseAdapter instanceof KeyListener) && (parentFrame instanceof Component)) {
      	addKeyListener((KeyListener)mouseAdapter);
      } 
      setCursor(mouseAdapter.getCursor());
    }
    MapMouseAdapter oldMouseAdapter = this.mouseAdapter;
    this.mouseAdapter = mouseAdapter;

    // The caller receives the replaced adapter, or null if there was none.
    return oldMouseAdapter;
  }

    
  
  public MapMouseAdapter getMouseAdapter() {
    return mouseAdapter;
  }
  
  public Image getImageBuffer(){
    return imageBuffer;
  }
  
  /**
   * Each call returns a new graphics context, which the caller must dispose. Returns null until
   * the first resize creates a buffer.
   */
  public Graphics getBufferedGraphics(){
    if (imageBuffer == null){
      return null;
    }
    return imageBuffer.getGraphics();
  }
  
  public MapMouseAdapter getMapMouseAdapter() {
    return mouseAdapter;
  }
/**
*  Returns the tool tip of the topmost shown glyph at the mouse position.
*  With Alt, Control and Shift held down, lists the map scale and all glyphs.
*/
  public String getToolTipText( MouseEvent evt ){
    worldPoint.init(mapPanel.scale().x2e(evt.getX()), mapPanel.scale().y2n(evt.getY()));
    int i;
		
    List ms = mapPanel.managerGlyphList(); 
    // Lists are searched from the end, so the last glyph in a list wins. Manager glyphs take
    // precedence over background glyphs.
    for (i = ms.size()- 1;i >=0 ;--i){
      MapGlyph g = (MapGlyph)ms.get(i);
      if (g != null && g.isShown()){
         String tip = g.getToolTipText( worldPoint, evt );
         if( tip != null )
            return tip;
      }
    }
      
    
    ms = mapPanel.backGroundGlyphList();
    for (i = ms.size()- 1;i >=0 ;--i){
      MapGlyph g = (MapGlyph)ms.get(i);
      if (g != null && g.isShown()){
         String tip = g.getToolTipText( worldPoint, evt );
         if( tip != null )
            return tip;
      }
    }
    
    // This listing is reached only when no shown glyph supplied a tip.
    if(evt.isAltDown() && evt.isControlDown() && evt.isShiftDown()){
    	int mapScale = (int)computeMapScale();
    	List glyphs = mapPanel.allGlyphList();
    	String retval = "<html><b>Current Scale is</b> 1:" + mapScale;
    	for (int j = 0; j < glyphs.size(); j++) { 
    		MapGlyph glyph = (MapGlyph)glyphs.get(j); 
    		retval = retval +"<br><b>Glyph:</b>"+ glyph.getName() + " <b>Class:</b>" + glyph.getClass().getName(); 
    	}
    	retval += "</html>";
    	return retval;
    }
     
    return null;
  }

    
  ///////////////////////// methods #2 ///////////////////////////////////////////////
/**
  Adds the specified LegendItem to this map.
  
  * @param mapLegendItem item to add to this legend
*/
  public void addMapLegendItem(LegendItem mapLegendItem) {
    // Null items are ignored, so legendItems never holds a null added here.
    if (mapLegendItem == null) {
      return;
    }
    legendItems.add(mapLegendItem);       
  }
  
  public boolean removeMapLegendItem(LegendItem mapLegendItem)
  {
  	// Returns false when the item was not in the list.
  	return legendItems.remove( mapLegendItem );
  }

/**
  Adds the specified MapTextObject to this map.
  If the new MapTextObject intersects with any existing MapTextObject, the
  one with the lower priority value is drawn.  If both are the same priority 
  then the new one replaces the existing one.  If priority is a negative number
  then the object always is drawn ( multiple objects of priority<0 can be drawn).

  * @param textObject text to add to this map
*/
  public void addMapTextObject(MapTextObject textObject){
    if (textObject == null) {
      return;
    }

    // This algorithm is not terribly efficient if there's a lot of text objects
    // In those cases, we should really do some kind of spatial index.

    int i = 0;
    // nAdded is the first slot the new object may reuse: an existing null slot, or the slot of an
    // object it displaced.
    int nAdded = -1;
    int numText = textObjects.size();
    MapTextObject nextObject = null;
    // A stronger intersecting object rejects the new one before any slot is cleared.
    for (i = 0; i < numText; i++) {
      nextObject = (MapTextObject) textObjects.get(i);
      if ((nextObject != null) && (textObject._priority >= 0)
       && (textObject._priority > nextObject._priority)
       && textObject.intersects(nextObject)) {
        return;
      }
    }
    for (i = 0; i < numText; i++) {
      nextObject = (MapTextObject) textObjects.get(i);
      if (nextObject == null) {
				if (nAdded < 0)
					nAdded = i;
				continue;
      }
      // Priority rules, lower value wins. Existing 2 and new 5: the new one is dropped. Existing 5
      // and new 2, or equal values: the existing one is nulled and the new one takes its slot. An
      // existing negative priority is never displaced. A new negative priority is never rejected.
      if (textObject.intersects(nextObject)) {
				// A new object with a larger non-negative priority than
				// nextObject is not added.
				if ((textObject._priority >= 0)
				 && (textObject._priority > nextObject._priority)) {
				  return;
				}
				// Only replace if the next object has a non-negative priority
				if (!(nextObject._priority < 0))  {
				  textObjects.set(i, null);
				  if (nAdded < 0)
				    nAdded = i;
				}
      }
    }
    
    // Reusing a null slot keeps the list from growing when objects replace one another.
    if (nAdded >= 0)
      textObjects.set(nAdded, textObject);
    else
      textObjects.add(textObject);
  }

   public void addMapLabelItem(MapLabelItem labelItem) {
    addMapTextObject(labelItem);  
  }
 	
  ///////////////////////// methods #3 ///////////////////////////////////////////////
 /**
 * 
 *      The Runnable implementation for the map canvas.
 *      Paints the map, then calls back the <code>MapPanel</code>.
 * 
 */
  public void run() {
    // Here's the idea:
    // first, paint the image onto the canvas.
    Graphics g = getGraphics();
    paintMap(g);
    if (g != null) g.dispose();
    // Painting runs directly on getGraphics(), outside the normal repaint cycle, before the panel
    // is told the map is painted.
    mapPanel.mapPainted();
  }

 /**
  Flushes the bufferedImage and causes a new image to be drawn.
 */

  public void redrawMaps(){
    // Only clears the flag. The next paintComponent redraws everything into the buffer.
    paintImageOnly = false;   // dirty flag indicating image should be cleared
  }
  
  /**
   * 
   *      The bufferedImage may have been invalidated by windows.  It is
   *      necessary to validate the image before using it.  The possibilities
   *      of being invalidated are; the image is incompatible with the screen 
   *      on which it is displayed or the contents of the image are lost (over-written).
   *      
   *      If the image is invalidated, it must be re-created and repainted.
   */
  protected void validateImage(){
    // Buffers made by createImage are not volatile and skip this check.
    if (imageBuffer instanceof java.awt.image.VolatileImage) { // see java.awt.image.VolatileImage
        VolatileImage volatileImage = (VolatileImage)imageBuffer;
        boolean debug = Logger.canDebug("maps");
        
         // Lost contents cannot be restored in place. A new buffer is made and painted straight to
         // the screen.
         if(volatileImage.contentsLost()) {  // If contents lost, rebuild image
        	 if(debug){System.out.println("validateImage:image contents lost");}
           imageBuffer = null;  // cause new image to be created.
           recreateImageBuffer();
           Graphics g = getGraphics();
           paintMap(g);
           if (g != null) g.dispose();
           oldOrigin = new MapScale(mapPanel.scale()).getOrigin();
           return;
         }
         // Validate image.
         int values = volatileImage.validate(getGraphicsConfiguration());
         if (values == VolatileImage.IMAGE_RESTORED) {
           if(debug) {System.out.println("validateImage:image restored");}   // per docs, we've already acted.
         } else if(values == VolatileImage.IMAGE_INCOMPATIBLE) {
         	if(debug) {System.out.println("validateImage:image incompatible");}
           // An incompatible buffer, for example after moving to another screen, is replaced with
           // one made for the current configuration.
           imageBuffer = null;  // cause image to be re-created with compatable properties.
           recreateImageBuffer();
           Graphics g = getGraphics();
           paintMap(g);
           if (g != null) g.dispose();
           oldOrigin = new MapScale(mapPanel.scale()).getOrigin();
         } // else it's ok.
     }
   }
   
  public void paintComponent(Graphics g){
    boolean debug = Logger.canDebug("maps");
    MapScale ms = new MapScale(mapPanel.scale());
    WorldPt newOrigin = ms.getOrigin();
    if(debug) {
      System.out.println("MapCanvas.paintComponent:imgbuf="+imageBuffer +
                         " paintImageOnly="+paintImageOnly+
                         " oldOrigin="+oldOrigin+
                         " PaintOk="+MapGlyph.isPaintOk()+"");
    }
    
    validateImage();
    
    if(imageBuffer != null) {
      // A full redraw happens when the buffer is dirty or no origin has been recorded yet.
      // Otherwise the old buffer is reused, shifted by the origin change.
      if(!paintImageOnly || oldOrigin == null) {
          paintMap(g); // completely draw image if new scale, origin or image.
          paintImageOnly = true;
          oldOrigin = newOrigin;
      }else{
        MapGlyph.setPaintOk(true);
        g.setColor(_backgroundColor);
        g.fillRect(0,0, getWidth(), getHeight());
        // A stop() that cleared the flag since it was set above leaves only the background on
        // screen.
        if (!MapGlyph.isPaintOk())  {
          return;
        }
        LocalPt lptOld = ms.wp2lp(oldOrigin);
        LocalPt lptNew = ms.wp2lp(newOrigin);
        // The offset is how far the old origin moved on screen. If it moved 40 px right and 15 px
        // up, the buffer is drawn at (40, -15).
        int new_x_diff = (lptOld.x - lptNew.x);
        int new_y_diff = (lptOld.y - lptNew.y);  
        // Once the shift exceeds the canvas size, no part of the old image would be visible, so
        // the map is repainted instead.
        if ( (new_x_diff > getWidth()) ||
              (new_y_diff > getHeight()) ||
              ( (imageBuffer.getWidth(this) + new_x_diff) < 0) ||
              ( (imageBuffer.getHeight(this) + new_y_diff) < 0) ) {

          // The map has shifted enough so nothing of the old image can be seen.
          paintMap(g);
          paintImageOnly = true;
          oldOrigin = newOrigin;
        }else {
          //offsets are <= width and height and >= 0 or for negative offets -(offset) <= width and height
            if(debug) {System.out.println("MapCanvas.paintComponent: drawing Image...");}
            g.drawImage(imageBuffer, new_x_diff, new_y_diff, this);  
        } 
      }
    }
    // now draw the legends
    for (int j = 0; j < legendItems.size(); j++) { 
      LegendItem legend = (LegendItem)legendItems.get(j);
      if (legend != null) {
        ((JComponent)legend).setFont(getFont());
        Dimension preferredSize = legend.getPreferredSize();
        // Without a preferred size a legend is 75 px wide and half the canvas height. Every legend
        // is placed at (10,10).
        if (preferredSize == null)  
          legend.setBounds(new java.awt.Rectangle(10,10,75,getSize().height / 2));
        else
          legend.setBounds(new java.awt.Rectangle(10,10,preferredSize.width, preferredSize.height));
        legend.draw(g,ms);
      }
    } 
    
  }
 /**
  Computes the map scale from the world coordinate rectangle and the paint device
  resolution.
 */
  public double computeMapScale(){
    boolean debug = Logger.canDebug("maps");
    
    int x = getSize().width; // the width of the screen
    double worldViewWidth = mapPanel.scale().getWorldRect().width();
    if( RMAConst.isUndefinedValue(worldViewWidth)){
      if(debug) {System.out.println("computeMapScale:worldViewWidth undefined");}
      // -1 means no scale is known; m_mapScaleInformation is then left unchanged.
      return -1.0;
    }
    //get screen resolution (dpi) assuming the page has the same resolution as the screen!
    // - on screen this gives 1 to 1 for simplicity
    int screenResolution=Toolkit.getDefaultToolkit().getScreenResolution();
    String unitsName;  // current workspace units
    if (AppDaddy.getWorkspace() == null || AppDaddy.getWorkspace().getCoordSys() == null) {
      if(debug) {
        if (AppDaddy.getWorkspace() == null) {
          System.out.println("computeMapScale:workspace "+AppDaddy.getWorkspace()+" is null");
        }else {
          System.out.println("computeMapScale:coordinate system is null");
        }
      }
      return -1.0;
    }else {
      unitsName = AppDaddy.getWorkspace().getCoordSys().getUnits();
      if(unitsName == null) {
        if(debug){System.out.println("computeMapScale:no coordinates units");}
        return -1.0;
      }
    }
 
    // 12 inches per foot; units other than feet are converted at 3.28083 feet per unit.
    // The view width in inches is computed in floating point.
    double mapscale = worldViewWidth * 12.0 * (unitsName.equals("U.S. Feet") ? 1.0 : 3.28083)
        / (x / (double) screenResolution);
    
    // The scale is passed as a String so MessageFormat adds no locale grouping: 6000.7 becomes
    // "1:6000", not "1:6,000".
    m_mapScaleInformation = MAP_SCALE_FORMAT.format(new String[]{Integer.toString((int)mapscale)});
    return mapscale;
  }
  ///////////////////////// method #5 ///////////////////////////////////////////////           
/**
  Called as image information becomes available; always returns false.
*/
  public boolean imageUpdate(Image img, int infoflags, 
                            int x, int y, int width, int height) {
  
    boolean allBits    = ((infoflags & ALLBITS) != 0);
    boolean someBits   = ((infoflags & SOMEBITS) != 0);
    boolean frameBits  = ((infoflags & FRAMEBITS) != 0);
    boolean heightBit  = ((infoflags & HEIGHT) != 0);
    boolean widthBit   = ((infoflags & WIDTH) != 0);
    boolean properties = ((infoflags & PROPERTIES) != 0);
    boolean abort      = ((infoflags & ABORT) != 0);// image production was aborted
    boolean error      = ((infoflags & ERROR) != 0);

    // Returning false tells the image producer that no further updates are wanted.
    return false; 
  }

  ///////////////////////// methods #11  ///////////////////////////////////////////
  public void componentHidden(ComponentEvent e) {
  }
  ///////////////////////// methods #12  ///////////////////////////////////////////
  public void componentMoved(ComponentEvent e) {
  }
  ///////////////////////// methods #13 ///////////////////////////////////////////////
/**
 * 
 *      Handles component resize event.
 * @param e the resize event
 */
  public void componentResized(ComponentEvent e) {
    recreateImageBuffer();
    // A new buffer starts empty, so the dirty flag forces a full paint into it.
    redrawMaps();  // otherwise the MapCanvas gets blanked out
  }
  
/**
  Creates a new image buffer matching the current size, or clears it if the size is empty.
 */
  private void recreateImageBuffer() {
    Dimension mySize = getSize();
    // A zero or negative size leaves no buffer, and paintMap then draws nothing.
    if ((mySize.width <= 0) || (mySize.height <= 0)) {
      imageBuffer = null;
    }else {
      if(noVolatileImage) {
        imageBuffer = createImage(mySize.width,mySize.height);
      }else {
        imageBuffer = createVolatileImage(mySize.width,mySize.height);  
      }
    }
  }
  
  ///////////////////////// methods #14 ///////////////////////////////////////////
  public void componentShown(ComponentEvent e) {
  }
/**
*  Used by <code>MapPanel</code> or components of MapPanel:paint
*  to draw a coordinate grid.
*  @param g the graphics object to draw the grid onto.
*  @param ms the map scale to draw with.
*/
  public void paintCoordinateGrid(Graphics g, MapScale ms) {
  
    WorldRect worldViewRect = ms.getWorldRect();
   
    WorldRect gb = ms.getRegionExtents();
    double fullWidth = gb.width();
    double fullHeight = gb.height();
    
    // The grid spacing is a power of ten one below the rounded base-10
    // logarithm of the smaller region dimension (.4342944819 = 1/ln(10)).
    double m1 = ((int) (.4342944819 * Math.log(fullWidth) + .5)) -1;
    double m2 = ((int) (.4342944819 * Math.log(fullHeight) + .5)) -1;
    double m3;
    if (m1 < m2) m3 = m1; else m3 = m2;
    
    // aa is the grid spacing
    double aa = Math.pow(10,m3);
 
    // Clip the view rectangle to the region extents.
    if (worldViewRect.w < gb.w) 
      worldViewRect.w = gb.w;
    if (worldViewRect.e > gb.e) 
      worldViewRect.e = gb.e;
    if (worldViewRect.s < gb.s) 
      worldViewRect.s = gb.s;
    if (worldViewRect.n > gb.n) 
      worldViewRect.n = gb.n;
   
    g.setColor(Color.lightGray);
    // This is the first multiple of aa at or east of the west edge. w=2500 gives 2000, raised to
    // 3000. w=-2500 truncates to -2000, which needs no raise.
    double xi = (int)(worldViewRect.w / aa) * aa;
    if (xi < worldViewRect.w) xi += aa;
    int ymax = ms.n2y(worldViewRect.n);
    int ymin = ms.n2y(worldViewRect.s);
    for (; xi <= worldViewRect.e; xi += aa) {
      int xpos = ms.e2x(xi);
      g.drawLine(xpos,ymax, xpos,ymin);
    }
    
    // Draw the region borders darker than the rest of the grid.
    g.setColor(Color.darkGray);
    // After clipping, equality means the view reaches the region edge, and only then is the border
    // line drawn.
    if (worldViewRect.w == gb.w) {
      int xpos = ms.e2x(worldViewRect.w);
      g.drawLine(xpos,ymax, xpos,ymin);
    }
    if (worldViewRect.e == gb.e) {
      int xpos = ms.e2x(worldViewRect.e);
      g.drawLine(xpos,ymax, xpos,ymin);
    }
    
    double yj = (int)(worldViewRect.s / aa) * aa;
    if (yj < worldViewRect.s) yj += aa;
    int xmin = ms.e2x(worldViewRect.w);
    int xmax = ms.e2x(worldViewRect.e);
    g.setColor(Color.lightGray);
    for (; yj <= worldViewRect.n; yj += aa) {
      int ypos = ms.n2y(yj);
      g.drawLine(xmin,ypos, xmax,ypos);
    }
    g.setColor(Color.darkGray);
    if (worldViewRect.n == gb.n) {
      int ypos = ms.n2y(worldViewRect.n);
      g.drawLine(xmin,ypos, xmax,ypos);
    }
    if (worldViewRect.s == gb.s) {
      int ypos = ms.n2y(worldViewRect.s);
      g.drawLine(xmin,ypos, xmax,ypos);
    }
  }

/**
 * Stops a paint in progress by clearing the glyph paint flag.
 */
public void stop() {
	// paintMap and the glyph loop test this flag. Once it is cleared, remaining glyphs are skipped
	// and the buffer is not copied to the screen.
	MapGlyph.setPaintOk(false);
}
/**
  Paints the image to the specified graphics paint device.
  
  * @param g paint device
*/
  protected synchronized void paintMap(Graphics g) {
    boolean debug = Logger.canDebug("maps");

    MapScale ms;
    int mapScale;
       
    // Draw all objects onto the off screen image, then 
    // paint that image onto the screen graphics window.
    MapGlyph.setPaintOk(true);   
    if(imageBuffer == null) {
       return;
    }
      
    if (debug) {
      System.out.println("paintMap:begin paint "+paintCount);
    }
  	
    bufferSize.width = imageBuffer.getWidth(this);
    bufferSize.height = imageBuffer.getHeight(this);

    // Image.getWidth and getHeight return -1 while the size is not yet known.
    if (bufferSize.width == -1 || bufferSize.height == -1)  {
      return; // bad size - don't paint
    }
    
    viewRect.init(0,0,bufferSize.width,bufferSize.height);
    mapPanel.scale().setViewRect(viewRect);
    Graphics offScreenGraphics = imageBuffer.getGraphics();
    // Rendering hints favor speed over quality for every full redraw.
    if( offScreenGraphics != null && offScreenGraphics instanceof Graphics2D ){
        Graphics2D g2d = (Graphics2D)offScreenGraphics;
        // Set rendering attributes according to the rendering speed,
        // not the rendering quality.
        g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
        g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
        g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }	
    // The caller's color is restored so glyphs start with the context's default color.
    Color saveColor = offScreenGraphics.getColor();
    offScreenGraphics.setColor(_backgroundColor);
    offScreenGraphics.fillRect(0, 0, bufferSize.width, bufferSize.height);
    offScreenGraphics.setColor(saveColor);
	
    int i;

    viewRect.init(0,0,bufferSize.width, bufferSize.height);
    mapPanel.scale().setViewRect(viewRect);
                
    ms = new MapScale(mapPanel.scale());
 
    // On a stop before drawing begins, the buffer holds only the background and the screen is left
    // unchanged.
    if (!MapGlyph.isPaintOk()) {
      offScreenGraphics.dispose();
      notifyAll();
      return;
    }

    // clear old map constructs
    textObjects.clear();
    legendItems.clear(); 
        
    // The scale is computed after the view rectangle is set, so it matches what is drawn.
    mapScale = (int)computeMapScale();  // compute map scale that has been drawn to the canvas.
      
    // draw a coordinate grid
    if (_drawGrids) {
      paintCoordinateGrid(offScreenGraphics, ms);
    }

    List glyphs = mapPanel.allGlyphList(); // get all glyphs
      
    int numGlyphs = glyphs.size();
    if(debug) {
      System.out.println("paintMap:have "+numGlyphs+" glyphs to possibly draw. MapScale="+mapScale);
    }
    // The flag is rechecked per glyph so stop() can cut a paint short.
    for(i=0; MapGlyph.isPaintOk() &&  i< numGlyphs; i++){
			MapGlyph glyph = (MapGlyph) glyphs.get(i);
      if ((glyph == null)||(!glyph.isShown()) ) {
        if (debug) {
        	System.out.println("paintMap: glyph ("+i+") "+glyph+" isn't shown");
        }
      }else {
				int maxScale = glyph.getMaximumScale();
				int minScale = glyph.getMinimumScale();
				// && binds tighter than ||. A glyph is skipped when the scale is unknown while a
				// workspace exists, or when the scale lies outside [minScale, maxScale].
				if ((mapScale == -1) && (AppDaddy.getWorkspace() != null) 
				|| (minScale > mapScale) || (maxScale < mapScale)) {
					if (debug) {
						System.out.println("paintMap: ("+i+") glyph " + glyph + "'s scale invalid ");
						System.out.println("paintMap: ("+i+") mapScale="+mapScale + " minScale=" + minScale + " maxScale=" + maxScale);
					}
				} else {
					if (debug) {
						System.out.println("paintMap: ("+i+") drawing Glyph "+glyph.getName()+" class:"+glyph.getClass());
						System.out.println("paintMap: ("+i+") minScale=" + minScale + " maxScale=" + maxScale);
					}
					// A failing glyph is reported and skipped, so the remaining glyphs still draw.
					try {
						glyph.setGlyphLevel(mapPanel.getGlyphLevel(glyph));
						glyph.draw(offScreenGraphics, ms);
					}catch(Exception e) {
						System.out.println("paintMap: ("+i+") Error drawing glyph "
								+ glyph.getName() + " Error:"+e);
						if (Logger.canDebug("maps")) {
							e.printStackTrace(System.out);
						}
					}
				}
			}
    }
        
    // Text objects are drawn after all glyphs, so labels lie above every glyph.
    int numTextObjects = textObjects.size();   // draw the text objects
    MapTextObject nextObject;
    for (i = 0; i < numTextObjects; i++) {
      nextObject = (MapTextObject) textObjects.get(i);
      if (nextObject == null) {
        continue;
      }
      try {
        nextObject.draw(offScreenGraphics);
      }catch(Exception e) {
        System.out.println("paintMap: ("+i+") Error drawing Label "
                           + nextObject._text +" Error:"+e);
        if (Logger.canDebug("maps")) {
          e.printStackTrace(System.out);
        }
      }
    }       	
      
    // A stopped paint keeps the partial image off the screen, though it stays in the buffer.
    if (MapGlyph.isPaintOk()) {
      g.drawImage(imageBuffer,0,0,this); // draw final image
    }
    // dispose of the offScreenGraphics to free it up
    offScreenGraphics.dispose();
    // Wakes any thread waiting on this canvas for the paint to finish.
    notifyAll();
    
    // print times paintMap called for development testing
    if (debug) {
      System.out.println("paintMap:end paint "+paintCount++);
    }
  }

  /** 
		Sets flag to draw coordinate grids in the background.
		@param b   <code>true</code> if grids are to be drawn
	*/
	public void setDrawGrids( boolean b ) {
		_drawGrids = b;
	}


	/** 
		Returns flag indicating if coordinate grids should be drawn.
		@return <code>true</code> if grids are to be drawn
	*/
	public boolean getDrawGrids() {
		return _drawGrids;
	}    


	public void setBackgroundColor(Color backgroundColor) {
		// Null is ignored and keeps the previous color. The new color shows at the next paint.
		if (backgroundColor != null)
			this._backgroundColor = backgroundColor;

	}
	
	public Color getBackgroundColor() {
		return this._backgroundColor;
	}
	
}
