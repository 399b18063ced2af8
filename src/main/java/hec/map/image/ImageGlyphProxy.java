package hec.map.image;

import hec.event.GlyphSelectionListener;
import hec.io.Identifier;
import hec.lang.NamedType;
import hec.map.GlyphDataRecord;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapIdentifier;
import hec.map.MapObjectFactory;
import hec.map.MapObjectInterface;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.ModelDrawingAttributeSet;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;
import hec.map.mrsid.MrSidMap;
import hec.map.mrsid.MrSidMapGlyph;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.ChangeListener;

/**
 * Glyph that delegates to an ImageGlyph, or to a MrSidMapGlyph for MrSID images.
 */

public class ImageGlyphProxy extends ImageGlyph implements IImageGlyph {

	
	/**
	 * Every override except scaleTransform forwards to this object. It stays null until
	 * createDelegate runs, either from the two-argument constructor or the first setMap. Until
	 * then any forwarded call, including toString, throws NullPointerException.
	 */
	ImageGlyph delegate = null;
	/**
	 * The panel is kept here so setMap can hand it to a delegate created later.
	 */
	MapPanel mapPanel = null;
	
	
	@Override
    public void adjustFinished()
    {
    	delegate.adjustFinished();
    }


    @Override
    public void adjustImage(DragPoint dp, Point diff, Point p2)
    {
    	delegate.adjustImage(dp, diff, p2);
    }
    
    
    @Override
    public List getDragPoints()
    {
    	return delegate.getDragPoints();
    }

	/**
	 * Image loading callbacks go to the delegate, whose return value tells AWT whether more
	 * updates are wanted.
	 */
	@Override
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
		return delegate.imageUpdate(img, infoflags, x, y, width, height);
	}
	
	
	
    @Override
    protected ImageGlyphDataRecord getImageGlyphDataRecord()
    {
    	return delegate.getImageGlyphDataRecord();
    }

	@Override
    public int compareTo(MapGlyph thatObject)
    {
	    // The comparison is made by the delegate, so ordering matches that of the underlying
	    // glyph.
	    return delegate.compareTo(thatObject);
    }
	
	
	@Override
    public MapGlyph getParentGlyph()
    {
	    return delegate.getParentGlyph();
    }
	
	
	@Override
    public void setParentGlyph(MapGlyph parent)
    {
	    // The parent is stored on the delegate, and getParentGlyph reads it back from there.
	    delegate.setParentGlyph(parent);
    }

	@Override
	public void saveImageCoordinates()
	{
		delegate.saveImageCoordinates();
	}

	/**
	 * Unlike the other overrides, this runs the inherited ImageGlyph code on the proxy itself
	 * rather than on the delegate.
	 */
	@Override
    protected void scaleTransform(AffineTransform at, MapScale mapScale)
    {
    	super.scaleTransform(at, mapScale);
    }

	
	/**
	 * Constructor.
	 *
	 */
    public ImageGlyphProxy()
	{
	}


	/**
	 * Constructs a glyph with a mappanel and map.
	 */
	public ImageGlyphProxy(MapPanel mapPanel, ImageMap map)
	{
		// The delegate is built first so setMapPanel can forward the panel to it. The setMap call
		// that follows finds a delegate already present and does nothing.
		this.createDelegate(mapPanel, map);
		this.setMapPanel(mapPanel);
		this.setMap(map);
	}


	/**
	 * Delegated method.
	 * 
	 * 
	 * @see hec.map.image.ImageGlyph#addChangeListener(javax.swing.event.ChangeListener)
	 */
	@Override
    public void addChangeListener(ChangeListener listener)
	{
		delegate.addChangeListener(listener);
	}
	/**
	 * Delegated method.
	 * 
	 * 
	 * @see hec.map.image.ImageGlyph#addGlyphSelectionListener(hec.event.GlyphSelectionListener)
	 */
	@Override
    public void addGlyphSelectionListener(GlyphSelectionListener listener)
	{
		delegate.addGlyphSelectionListener(listener);
	}
	/**
	 * Delegated method.
	 * 
	 * 
	 * @see hec.map.image.ImageGlyph#clearSelection()
	 */
	@Override
    public void clearSelection()
	{
		delegate.clearSelection();
	}
	/**
	 * Delegated method.
	 * 
	 * @see hec.map.image.ImageGlyph#clearSelection(java.lang.String)
	 */
	@Override
    public void clearSelection(String selectType)
	{
		delegate.clearSelection(selectType);
	}
	/**
	 * Delegated method.
	 * 
	 * 
	 * @see hec.map.image.ImageGlyph#close()
	 */
	@Override
    public void close()
	{
		delegate.close();
	}



	/**
	 * Delegated method.
	 * 
	 * @see hec.map.image.ImageGlyph#containsSelection(java.lang.Object)
	 */
	@Override
    public boolean containsSelection(Object obj)
	{
		return delegate.containsSelection(obj);
	}



	/**
	 * Delegated method.
	 * 
	 * @see hec.map.image.ImageGlyph#drawConformingString(java.awt.Graphics, hec.map.MapScale, hec.map.WorldLine, java.lang.String, double, int, java.awt.Font, java.awt.Color, int, float)
	 */
	@Override
    public void drawConformingString(Graphics g, MapScale mapScale, WorldLine line, String text, double textBaseline, int textBaselineAdjustment, Font font, Color outlineColor, int outlineWidth, float opacity)
	{
		delegate.drawConformingString(g, mapScale, line, text, textBaseline, textBaselineAdjustment, font, outlineColor, outlineWidth, opacity);
	}



	/**
	 * Delegated method.
	 * 
	 * @see hec.map.image.ImageGlyph#drawConformingString2(java.awt.Graphics, hec.map.MapScale, hec.map.WorldLine, java.lang.String, double, java.awt.Font, java.awt.Color, int)
	 */
	@Override
    public void drawConformingString2(Graphics g, MapScale mapScale, WorldLine line, String text, double textBaseline, Font font, Color outlineColor, int outlineWidth)
	{
		delegate.drawConformingString2(g, mapScale, line, text, textBaseline, font, outlineColor, outlineWidth);
	}



	/**
	 * Delegated method.
	 * 
	 * @see hec.map.image.ImageGlyph#drawLine(java.awt.Graphics, hec.map.WorldLine, hec.map.MapScale, double, java.awt.Color, java.awt.Color)
	 */
	@Override
    public void drawLine(Graphics g, WorldLine line, MapScale mapScale, double width, Color drawColor, Color borderColor)
	{
		delegate.drawLine(g, line, mapScale, width, drawColor, borderColor);
	}



	/**
	 * Delegated method.
	 * 
	 * @see hec.map.image.ImageGlyph#drawLine(java.awt.Graphics, hec.map.WorldLine, hec.map.MapScale, double, java.awt.Color, java.awt.Color, boolean, java.awt.Color, int)
	 */
	@Override
    public void drawLine(Graphics g, WorldLine line, MapScale mapScale, double width, Color drawColor, Color borderColor, boolean conforming, Color filterColor, int dotSize)
	{
		delegate.drawLine(g, line, mapScale, width, drawColor, borderColor, conforming, filterColor, dotSize);
	}



	/**
	 * Delegated method.
	 * 
	 * @see hec.map.image.ImageGlyph#drawLine(java.awt.Graphics, hec.map.WorldLine, hec.map.MapScale, double, java.awt.Color, java.awt.Color, boolean, java.awt.Color, int, boolean)
	 */
	@Override
    public void drawLine(Graphics g, WorldLine line, MapScale mapScale, double width, Color drawColor, Color borderColor, boolean fill, Color drawStart, int dotSize, boolean conforming)
	{
		delegate.drawLine(g, line, mapScale, width, drawColor, borderColor, fill, drawStart, dotSize, conforming);
	}



	/**
	 * Delegated method.
	 * 
	 * @see hec.map.image.ImageGlyph#drawLine(java.awt.Graphics, hec.map.WorldLine, hec.map.MapScale, double, java.awt.Color, java.awt.Color, boolean, java.awt.Color, int, boolean, float)
	 */
	@Override
    public void drawLine(Graphics g, WorldLine line, MapScale mapScale, double width, Color drawColor, Color borderColor, boolean fill, Color drawStart, int dotSize, boolean conforming, float opacity)
	{
		delegate.drawLine(g, line, mapScale, width, drawColor, borderColor, fill, drawStart, dotSize, conforming, opacity);
	}

	/**
	 * Delegated method.
	 * 
	 * @see hec.map.image.ImageGlyph#drawLine2D(java.awt.Graphics, hec.map.WorldLine, hec.map.MapScale, double, java.awt.Color, java.awt.Color, boolean, java.awt.Color, int, boolean)
	 */
	@Override	
	
    public void drawLine2D(Graphics g, WorldLine line, MapScale mapScale, double width, Color drawColor, Color borderColor, boolean fill, Color drawStart, int dotSize, boolean conforming)
	{
		delegate.drawLine2D(g, line, mapScale, width, drawColor, borderColor, fill, drawStart, dotSize, conforming);
	}



	/**
	 * Delegated method.
	 * 
	 * @see hec.map.image.ImageGlyph#drawRegion(java.awt.Graphics, hec.map.MapScale, hec.map.WorldRegion, boolean, java.awt.Color, java.awt.Color)
	 */
	@Override
    public void drawRegion(Graphics g, MapScale mapScale, WorldRegion region, boolean dashedLines, Color bounding, Color fillColor)
	{
		delegate.drawRegion(g, mapScale, region, dashedLines, bounding, fillColor);
	}



	/**
	 * Delegated method.
	 * 
	 * @see hec.map.image.ImageGlyph#fillMap(boolean)
	 */
	@Override
    public void fillMap(boolean ok)
	{
		delegate.fillMap(ok);
	}



	/**
	 * Delegated method.
	 * 
	 * @see hec.map.image.ImageGlyph#findGlyphOfClass(java.lang.String)
	 */
	@Override
    public MapGlyph findGlyphOfClass(String str)
	{
		return delegate.findGlyphOfClass(str);
	}



	/**
	 * Delegated method.
	 * 
	 * @see hec.map.image.ImageGlyph#findObject(hec.map.LocalPt)
	 */
	@Override
    public NamedType findObject(LocalPt wpt)
	{
		return delegate.findObject(wpt);
	}



	/**
	 * Delegated method.
	 * 
	 * @see hec.map.image.ImageGlyph#getAttributeSet()
	 */
	@Override
    public ModelDrawingAttributeSet getAttributeSet()
	{
		return delegate.getAttributeSet();
	}



	/**
	 * Delegated method.
	 * 
	 * @see hec.map.image.ImageGlyph#getBounds()
	 */
	@Override
    public WorldRect getBounds()
	{
		return delegate.getBounds();
	}


	/**
	 * Delegated method.
	 * 
	 * @see hec.map.image.ImageGlyph#getDataRecord()
	 */
	@Override
    public GlyphDataRecord getDataRecord()
	{
		return delegate.getDataRecord();
	}


	/**
	 * Delegated method.
	 * 
	 * @see hec.map.image.ImageGlyph#getDefaultDataRecord()
	 */
	@Override
    public GlyphDataRecord getDefaultDataRecord()
	{
		return delegate.getDefaultDataRecord();
	}


	/**
	 * Delegated method.
	 * 
	 * @see hec.map.image.ImageGlyph#getGlyphLevel()
	 */
	@Override
    public float getGlyphLevel()
	{
		return delegate.getGlyphLevel();
	}


	/**
	 * Delegated method.
	 * 
	 * @see hec.map.image.ImageGlyph#getMap()
	 */
	@Override
    public MapObjectInterface getMap()
	{
		return delegate.getMap();
	}

	/**
	 * @return Returns the mapPanel.
	 */
	@Override
    public MapPanel getMapPanel()
	{
		// Returns the delegate's panel, not the field kept by setMapPanel.
		return delegate.getMapPanel();
	}


	/**
	 * Gets the maximum scale for this object.
	 */
	@Override
    public int getMaximumScale()
	{
		return delegate.getMaximumScale();
	}


	/**
	 * Gets the minimum scale for this object.
	 */
	@Override
    public int getMinimumScale()
	{
		return delegate.getMinimumScale();
	}


	/**
	 * Gets the name for this object.
	 * 
	 * @return the glyph name.
	 * @see hec.map.MapGlyph#getName()
	 */
	@Override
    public String getName()
	{
		return delegate.getName();
	}


	/**
	 * Gets the selected object.
	 * @return the selected data object.
	 * @see hec.map.image.ImageGlyph#getSelectedObject()
	 */
	@Override
    public NamedType getSelectedObject()
	{
		return delegate.getSelectedObject();
	}

	/**
	 * Returns an array of selections.
	 * @return A NamedType array of selections.
	 * @see hec.map.image.ImageGlyph#getSelections()
	 */
	@Override
    public NamedType [] getSelections()
	{
		return delegate.getSelections();
	}

	/**
	 * Gets the tooltip for this object
	 * 
	 * @param wpt - the World Point used to locate the tooltip text
	 * @param me  - the mouse event prompting this method.
	 * @see hec.map.image.ImageGlyph#getToolTipText(hec.map.WorldPt, java.awt.event.MouseEvent)
	 */
	@Override
    public String getToolTipText(WorldPt wpt, MouseEvent me)
	{
		return delegate.getToolTipText(wpt, me);
	}



	/**
	 * Delegated method.
	 * 
	 * @see hec.map.image.ImageGlyph#glyphVector()
	 */
	@Override
    public Vector glyphVector()
	{
		return delegate.glyphVector();
	}


	/**
	 * Method to determine existence of any child glyphs.
	 * @return true if child dependent glyphs exist.
	 */
	@Override
    public boolean hasChildGlyphs()
	{
		return delegate.hasChildGlyphs();
	}


	/**
	 * @return true if this glyph has a map
	 */
	@Override
    public boolean hasMap()
	{
		return delegate.hasMap();
	}


	/**
	 * Delegated method.
	 * 
	 * @see hec.map.image.ImageGlyph#intersects(java.awt.Graphics2D, hec.map.MapScale, int[], int[], int)
	 */
	@Override
    public boolean intersects(Graphics2D tempGraphics, MapScale mapScale, int [] xp, int [] yp, int numPoints)
	{
		return delegate.intersects(tempGraphics, mapScale, xp, yp, numPoints);
	}


	/**
	 * Method to determine if a paricular attribute is available.
	 * @param attributeType the identifier for the attribute type.
	 * @return true if this attribute is available.
	 * @see hec.map.image.ImageGlyph#isAttributeAvailable(java.lang.String)
	 */
	@Override
    public boolean isAttributeAvailable(String attributeType)
	{
		return delegate.isAttributeAvailable(attributeType);
	}



	/**
	 * Gets the showing status of this object.
	 * 
	 * @return the showing status.
	 */
	@Override
    public boolean isShown()
	{
		return delegate.isShown();
	}


	/**
	 * @return Returns if the glyph is write locked.
	 * @see hec.map.image.ImageGlyph#isWriteLocked()
	 */
	@Override
    public boolean isWriteLocked()
	{
		return delegate.isWriteLocked();
	}


	/**
	 * Delegated method.
	 * 
	 * @see hec.map.image.ImageGlyph#objectDoubleClick(hec.map.LocalPt, int)
	 */
	@Override
    public boolean objectDoubleClick(LocalPt wpt, int event_button)
	{
		return delegate.objectDoubleClick(wpt, event_button);
	}



	/**
	 * Delegated method.
	 * 
	 * @see hec.map.image.ImageGlyph#objectPopupMenu(hec.map.LocalPt, int)
	 */
	@Override
    public boolean objectPopupMenu(LocalPt wpt, int event_button)
	{
		return delegate.objectPopupMenu(wpt, event_button);
	}



	/**
	 * Delegated method.
	 * 
	 * @see hec.map.image.ImageGlyph#objectSelect(hec.map.LocalPt, int)
	 */
	@Override
    public NamedType objectSelect(LocalPt wpt, int event_button)
	{
		return delegate.objectSelect(wpt, event_button);
	}



	/**
	 * Delegated method.
	 * 
	 * @see hec.map.image.ImageGlyph#removeChangeListener(javax.swing.event.ChangeListener)
	 */
	@Override
    public void removeChangeListener(ChangeListener listener)
	{
		delegate.removeChangeListener(listener);
	}



	/**
	 * Delegated method.
	 * 
	 * @see hec.map.image.ImageGlyph#removeGlyphSelectionListener(hec.event.GlyphSelectionListener)
	 */
	@Override
    public void removeGlyphSelectionListener(GlyphSelectionListener listener)
	{
		delegate.removeGlyphSelectionListener(listener);
	}



	/**
	 * Delegated method.
	 * 
	 * @see hec.map.image.ImageGlyph#setDataRecord(hec.map.GlyphDataRecord)
	 */
	@Override
    public void setDataRecord(GlyphDataRecord data_record)
	{
		delegate.setDataRecord(data_record);
	}



	/**
	 * Sets the glyph level.
	 * 
	 * @param level the glyph level.
	 */
	@Override
    public void setGlyphLevel(float level)
	{
		delegate.setGlyphLevel(level);
	}


	/**
	 * Creates the delegate for the given map if none exists yet.
	 * 
	 * @see hec.map.image.ImageGlyph#setMap(hec.map.MapObjectInterface)
	 */
	@Override
    public void setMap(MapObjectInterface mapObject)
	{
		// Only the first call creates a delegate. Once one exists, passing another map has no
		// effect. The argument must be an ImageMap, or the cast throws ClassCastException.
		if (delegate == null)
		{
    		// Uses the panel recorded by setMapPanel, which is null if no panel has been set yet.
    		createDelegate(mapPanel, (ImageMap)mapObject);
    	}
	}



	/**
	 * @param mapPanel The mapPanel to set.
	 */
	@Override
    public void setMapPanel(MapPanel mapPanel)
	{
		this.mapPanel = mapPanel;
		// If the panel is set before setMap, the delegate gets it when it is created. If it is set
		// after, it is forwarded here, so either order works.
		if (delegate != null)
			delegate.setMapPanel(mapPanel);
	}


	/**
	 * Sets the maximum scale.
	 */
	@Override
    public void setMaximumScale(int max_scale)
	{
		delegate.setMaximumScale(max_scale);
	}


	/**
	 * Sets the minimum scale.
	 */
	@Override
    public void setMinimumScale(int min_scale)
	{
		delegate.setMinimumScale(min_scale);
	}


	/**
	 * Sets the showing status for this object.
	 * 
	 * @param status the showing status.
	 */
	@Override
    public void setShown(boolean status)
	{
		delegate.setShown(status);
	}


	/**
	 * Delegated method.
	 * 
	 * @see hec.map.image.ImageGlyph#showMapElement(java.lang.String, java.lang.String, boolean)
	 */
	@Override
    public void showMapElement(String path, String name, boolean draw)
	{
		delegate.showMapElement(path, name, draw);
	}



	/**
	 * Returns a String representation of this object
	 */
	@Override
    public String toString()
	{
		// Reports the delegate, so the proxy shows up as the glyph it wraps.
		return delegate.toString();	
	}

	/**
	 * Delegated method.
	 * 
	 * @see hec.map.image.ImageGlyph#draw(java.awt.Graphics, hec.map.MapScale)
	 */
	@Override
    public void draw(Graphics g, MapScale mapScale)
	{
		delegate.draw(g, mapScale);
	}



	/**
	 * Loads the map and creates a MrSidMapGlyph for ".sid" images, else an ImageGlyph.
	 */
	private void createDelegate(MapPanel mapPanel, ImageMap mapObject) {
		try {
			// Loading comes first so getImageID and getMapIdentifier read the loaded map. A load
			// failure is logged and the delegate is still created from whatever state the map
			// holds.
			mapObject.load();
		} catch (Exception ioe) {
			Logger.getLogger(ImageGlyphProxy.class.getName()).log(Level.WARNING, "Unable to load image map", ioe);
		}

		Identifier imageID = ((ImageMap) mapObject).getImageID();
		MapIdentifier mapID = mapObject.getMapIdentifier();

		// Chooses the MrSID glyph when ".sid" occurs anywhere in the image path after its first
		// character. The check is case-sensitive, so ".SID" falls through to the plain ImageGlyph.
		// For example, "maps/area.sid" gives index 9, which is greater than 0, so it is handled as
		// MrSID. A null image ID always gives an ImageGlyph.
		if (imageID != null && imageID.getPath().indexOf(".sid") > 0)
		{
			MapIdentifier sidID;
			// Starts from a copy of the map's identifier so the MrSID map keeps the same path,
			// file and glyph data record.
			sidID = new MapIdentifier(mapObject.getMapIdentifier());
			sidID.setPath(mapID.getPath());
			sidID.setFile(mapID.getFile());
			// The class name must be set before newMapObject, because the factory builds the
			// object from this identifier. The MrSidMap cast below relies on that.
			sidID.setClassName(MrSidMap.class.getName());
			sidID.setGlyphDataRecord(mapID.getGlyphDataRecord());
			MrSidMap sidMap = (MrSidMap) MapObjectFactory.newMapObject(((ImageMap)mapObject).getFileOpener(), sidID);
			try
			{
				// Any exception from loading the MrSID map is logged too, so a MrSidMapGlyph is
				// still created.
				sidMap.load();
			}
			catch (Exception ioe)
			{
				Logger.getLogger(ImageGlyphProxy.class.getName()).log(Level.WARNING, "Unable to load MrSID map", ioe);
			}

			delegate = new MrSidMapGlyph(mapPanel, sidMap);
		} else {
			// For images that are not MrSID, the same ImageMap is wrapped directly with no new map
			// object.
			delegate = new ImageGlyph(mapPanel, (ImageMap)mapObject);
		}
	}

	@Override
	public boolean isAdjustmentEnabled() {
		return delegate.isAdjustmentEnabled();
	}

	@Override
	public void setAdjustmentEnabled(boolean adjustmentEnabled) {
		delegate.setAdjustmentEnabled(adjustmentEnabled);
	}

}
