package hec.map;

import hec.appInterface.AppDaddy;
import hec.appInterface.ApplicationModule;
import hec.event.GlyphSelectionEvent;
import hec.event.GlyphSelectionListener;
import hec.lang.NamedType;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.io.IOException;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Draws one map object (its "map") on a MapPanel. The map identifier keeps the glyph's shown
 * state, scale range and data record. A glyph may hold child glyphs and a selection of the
 * map's objects.
 */
public abstract class MapGlyph implements Comparable<MapGlyph>
{
	/** Cleared by MapCanvas.stop(); drawing loops test it to end a paint early. */
	protected static boolean _paintOk = true;

	protected MapObjectInterface _map;
	protected MapPanel _mapPanel;
	protected MapIdentifier _mapIdentifier;
	protected float _glyphLevel = 0f;
	protected MapGlyph _parentGlyph;
	/** child glyphs */
	protected Vector _glyphs = new Vector();
	/** the selected objects, as Selection */
	protected Vector _selections = new Vector();
	protected transient Vector _changeListeners = new Vector();
	protected transient Vector _selectionListeners = new Vector();
	/** pixel buffers for subclasses building polylines, 9000 points long */
	protected int[] xarray = new int[9000];
	protected int[] yarray = new int[9000];

	/**
	 * An object of the map chosen on a glyph.
	 */
	public static class Selection
	{
		public MapGlyph glyph;
		public Object object;
		public boolean highlighted;

		public Selection(MapGlyph glyph, Object object, boolean highlighted)
		{
			this.glyph = glyph;
			this.object = object;
			this.highlighted = highlighted;
		}

		public boolean equals(Object o)
		{
			if (!(o instanceof Selection)) return false;
			Selection s = (Selection) o;
			return s.glyph == glyph && (object == null ? s.object == null : object.equals(s.object));
		}

		public int hashCode()
		{
			return object == null ? 0 : object.hashCode();
		}
	}

	public MapGlyph()
	{
	}

	public MapGlyph(MapPanel mapPanel, MapObjectInterface map)
	{
		setMapPanel(mapPanel);
		setMap(map);
	}

	public static boolean isPaintOk()
	{
		return _paintOk;
	}

	public static void setPaintOk(boolean ok)
	{
		_paintOk = ok;
	}

	/** Draws the map with the given scale. */
	public abstract void draw(Graphics g, MapScale scale);

	/** Called when the map is set, to prepare the glyph for it. */
	protected void init()
	{
	}

	public void setMap(MapObjectInterface map)
	{
		_map = map;
		_mapIdentifier = map == null ? null : map.getMapIdentifier();
		init();
	}

	public MapObjectInterface getMap()
	{
		return _map;
	}

	public boolean hasMap()
	{
		return _map != null;
	}

	public void setMapPanel(MapPanel mapPanel)
	{
		_mapPanel = mapPanel;
	}

	public MapPanel getMapPanel()
	{
		return _mapPanel;
	}

	/**
	 * The layer name kept in the map identifier, else the map's name.
	 */
	public String getName()
	{
		if (_mapIdentifier != null && _mapIdentifier.getName() != null
				&& _mapIdentifier.getName().length() > 0)
			return _mapIdentifier.getName();
		if (_map != null) return _map.getName();
		return getClass().getName();
	}

	public String toString()
	{
		return getName();
	}

	/**
	 * Loads the map's data when load is true; subclasses build or drop what they draw from it.
	 */
	public void fillMap(boolean load)
	{
		if (load && _map != null)
		{
			try
			{
				_map.load();
			}
			catch (IOException e)
			{
				System.out.println("MapGlyph.fillMap: error loading " + getName() + " " + e);
			}
		}
	}

	/** Releases the drawn data, the selection and the listeners. */
	public void close()
	{
		fillMap(false);
		_selections.removeAllElements();
		_changeListeners.removeAllElements();
		_selectionListeners.removeAllElements();
		for (int i = 0; i < _glyphs.size(); i++)
		{
			((MapGlyph) _glyphs.get(i)).close();
		}
	}

	public boolean isShown()
	{
		return _mapIdentifier != null && _mapIdentifier.getMapShown(this);
	}

	public void setShown(boolean shown)
	{
		if (_mapIdentifier == null) return;
		boolean old = isShown();
		_mapIdentifier.setMapShown(shown, this);
		if (old != shown)
		{
			if (shown) fillMap(true);
			fireStateChanged();
		}
	}

	public int getMaximumScale()
	{
		return _mapIdentifier == null ? Integer.MAX_VALUE : _mapIdentifier.getMaximumScale();
	}

	public int getMinimumScale()
	{
		return _mapIdentifier == null ? Integer.MIN_VALUE : _mapIdentifier.getMinimumScale();
	}

	public void setMaximumScale(int maxScale)
	{
		if (_mapIdentifier != null) _mapIdentifier.setMaximumScale(maxScale);
	}

	public void setMinimumScale(int minScale)
	{
		if (_mapIdentifier != null) _mapIdentifier.setMinimumScale(minScale);
	}

	public float getGlyphLevel()
	{
		return _glyphLevel;
	}

	public void setGlyphLevel(float level)
	{
		_glyphLevel = level;
	}

	/** Orders glyphs by their level, lowest drawn first. */
	public int compareTo(MapGlyph other)
	{
		return Float.compare(getGlyphLevel(), other.getGlyphLevel());
	}

	public MapGlyph getParentGlyph()
	{
		return _parentGlyph;
	}

	public void setParentGlyph(MapGlyph parent)
	{
		_parentGlyph = parent;
	}

	/** The child glyphs. */
	public Vector glyphVector()
	{
		return _glyphs;
	}

	public boolean hasChildGlyphs()
	{
		return !_glyphs.isEmpty();
	}

	/**
	 * This glyph or the first child glyph, searched depth first, whose class has the given name.
	 */
	public MapGlyph findGlyphOfClass(String className)
	{
		if (getClass().getName().equals(className)) return this;
		for (int i = 0; i < _glyphs.size(); i++)
		{
			MapGlyph g = ((MapGlyph) _glyphs.get(i)).findGlyphOfClass(className);
			if (g != null) return g;
		}
		return null;
	}

	/**
	 * The record kept in the map identifier; the default record is attached when there is none.
	 */
	public GlyphDataRecord getDataRecord()
	{
		if (_mapIdentifier == null) return null;
		GlyphDataRecord rec = _mapIdentifier.getGlyphDataRecord();
		if (rec == null)
		{
			rec = getDefaultDataRecord();
			if (rec != null) _mapIdentifier.setGlyphDataRecord(rec);
		}
		return rec;
	}

	public void setDataRecord(GlyphDataRecord record)
	{
		if (_mapIdentifier != null) _mapIdentifier.setGlyphDataRecord(record);
		fireStateChanged();
	}

	/** The record a glyph of this kind starts with; none for a plain glyph. */
	public GlyphDataRecord getDefaultDataRecord()
	{
		return null;
	}

	/** The drawing attributes of the glyph; a plain glyph has none. */
	public ModelDrawingAttributeSet getAttributeSet()
	{
		return null;
	}

	public boolean isAttributeAvailable(String attributeType)
	{
		ModelDrawingAttributeSet set = getAttributeSet();
		return set != null && set.isValidAttribute(attributeType);
	}

	/** True when the glyph's objects may be edited on the map; a plain glyph is read only. */
	public boolean isWriteLocked()
	{
		return false;
	}

	/** The map's extent. */
	public WorldRect getBounds()
	{
		return _map == null ? new WorldRect() : new WorldRect(_map.getExtent());
	}

	/**
	 * True when the screen polygon xp/yp touches the glyph's extent.
	 */
	public boolean intersects(Graphics2D g, MapScale scale, int[] xp, int[] yp, int numPoints)
	{
		WorldRect b = getBounds();
		if (!b.isValid()) return false;
		LocalRect r = scale.wr2lr(b);
		r.justify();
		return new Polygon(xp, yp, numPoints).intersects(r.l, r.t, Math.max(1, r.width()),
				Math.max(1, r.height()));
	}

	public String getToolTipText(WorldPt pt, MouseEvent e)
	{
		return null;
	}

	/**
	 * The object of the map at the pixel, if any; a plain glyph has no pickable objects.
	 */
	public NamedType findObject(LocalPt pt)
	{
		return null;
	}

	/**
	 * Selects the object at the pixel. With shift held it is added to the selection, otherwise it
	 * replaces it. Returns the object, or null when there is none there.
	 */
	public NamedType objectSelect(LocalPt pt, int modifiers)
	{
		NamedType obj = findObject(pt);
		if ((modifiers & InputEvent.SHIFT_MASK) == 0) _selections.removeAllElements();
		if (obj != null)
		{
			Selection s = new Selection(this, obj, false);
			if (!_selections.contains(s)) _selections.addElement(s);
		}
		fireSelection(obj);
		return obj;
	}

	/** Hands the object at the pixel to the current module's double-click action. */
	public boolean objectDoubleClick(LocalPt pt, int modifiers)
	{
		NamedType obj = findObject(pt);
		ApplicationModule m = obj == null || AppDaddy.getFrame() == null ? null : AppDaddy.getFrame().getCurrentModule();
		return m != null && m.objectDoubleClick(obj, pt);
	}

	/** Hands the object at the pixel to the current module to show its popup menu. */
	public boolean objectPopupMenu(LocalPt pt, int modifiers)
	{
		NamedType obj = findObject(pt);
		ApplicationModule m = obj == null || AppDaddy.getFrame() == null ? null : AppDaddy.getFrame().getCurrentModule();
		return m != null && m.objectPopupMenu(obj, pt);
	}

	/** The first selected object. */
	public NamedType getSelectedObject()
	{
		return _selections.isEmpty() ? null : (NamedType) ((Selection) _selections.get(0)).object;
	}

	public NamedType[] getSelections()
	{
		NamedType[] sel = new NamedType[_selections.size()];
		for (int i = 0; i < sel.length; i++)
		{
			sel[i] = (NamedType) ((Selection) _selections.get(i)).object;
		}
		return sel;
	}

	public boolean containsSelection(Object obj)
	{
		return _selections.contains(new Selection(this, obj, false));
	}

	public void clearSelection()
	{
		if (_selections.isEmpty()) return;
		_selections.removeAllElements();
		fireSelection(null);
		if (_mapPanel != null) _mapPanel.paintMap();
	}

	/** Clears the selected objects whose class has the given name, or all with null. */
	public void clearSelection(String selectType)
	{
		if (selectType == null)
		{
			clearSelection();
			return;
		}
		for (int i = _selections.size() - 1; i >= 0; i--)
		{
			Object o = ((Selection) _selections.get(i)).object;
			if (o != null && o.getClass().getName().equals(selectType)) _selections.removeElementAt(i);
		}
		fireSelection(null);
	}

	/**
	 * Called to show an element of the map at path; repaints when draw is set. A plain glyph
	 * has no named elements of its own.
	 */
	public void showMapElement(String path, String name, boolean draw)
	{
		if (draw && _mapPanel != null && _mapIdentifier != null && path != null
				&& path.equals(_mapIdentifier.getPath()))
			_mapPanel.paintMap();
	}

	public void addChangeListener(ChangeListener l)
	{
		if (!_changeListeners.contains(l)) _changeListeners.addElement(l);
	}

	public void removeChangeListener(ChangeListener l)
	{
		_changeListeners.removeElement(l);
	}

	protected void fireStateChanged()
	{
		ChangeEvent e = new ChangeEvent(this);
		for (int i = 0; i < _changeListeners.size(); i++)
		{
			((ChangeListener) _changeListeners.get(i)).stateChanged(e);
		}
	}

	public void addGlyphSelectionListener(GlyphSelectionListener l)
	{
		if (!_selectionListeners.contains(l)) _selectionListeners.addElement(l);
	}

	public void removeGlyphSelectionListener(GlyphSelectionListener l)
	{
		_selectionListeners.removeElement(l);
	}

	protected void fireSelection(NamedType obj)
	{
		GlyphSelectionEvent e = new GlyphSelectionEvent(this, obj);
		for (int i = 0; i < _selectionListeners.size(); i++)
		{
			((GlyphSelectionListener) _selectionListeners.get(i)).selectionChanged(e);
		}
	}

	// ---- drawing helpers for subclasses ----

	/** The line's points in pixels. */
	private static Path2D toPath(WorldLine line, MapScale scale)
	{
		Path2D.Double p = new Path2D.Double();
		for (int i = 0; i < line.pts.size(); i++)
		{
			WorldPt w = (WorldPt) line.pts.get(i);
			double x = (w.e - scale.getWorldRect().w) * scale.getXScale();
			double y = (w.n - scale.getWorldRect().n) * scale.getYScale();
			if (i == 0) p.moveTo(x, y);
			else p.lineTo(x, y);
		}
		return p;
	}

	public void drawLine(Graphics g, WorldLine line, MapScale scale, double width, Color drawColor,
			Color borderColor)
	{
		drawLine(g, line, scale, width, drawColor, borderColor, false, null, 0, false, 1f);
	}

	/** The start point, when filterColor is given, is marked with a dot of dotSize pixels in it. */
	public void drawLine(Graphics g, WorldLine line, MapScale scale, double width, Color drawColor,
			Color borderColor, boolean conforming, Color filterColor, int dotSize)
	{
		drawLine(g, line, scale, width, drawColor, borderColor, false, filterColor, dotSize, conforming, 1f);
	}

	public void drawLine(Graphics g, WorldLine line, MapScale scale, double width, Color drawColor,
			Color borderColor, boolean fill, Color drawStart, int dotSize, boolean conforming)
	{
		drawLine(g, line, scale, width, drawColor, borderColor, fill, drawStart, dotSize, conforming, 1f);
	}

	public void drawLine2D(Graphics g, WorldLine line, MapScale scale, double width, Color drawColor,
			Color borderColor, boolean fill, Color drawStart, int dotSize, boolean conforming)
	{
		drawLine(g, line, scale, width, drawColor, borderColor, fill, drawStart, dotSize, conforming, 1f);
	}

	/**
	 * Draws the line width pixels wide (world units when conforming) in drawColor over a border one
	 * pixel wider on each side in borderColor. fill closes and fills it in drawColor; drawStart
	 * marks the first point with a dot; opacity below 1 draws it see-through.
	 */
	public void drawLine(Graphics g, WorldLine line, MapScale scale, double width, Color drawColor,
			Color borderColor, boolean fill, Color drawStart, int dotSize, boolean conforming, float opacity)
	{
		if (line == null || line.pts.isEmpty()) return;
		Graphics2D g2 = (Graphics2D) g;
		Stroke oldStroke = g2.getStroke();
		Composite oldComposite = g2.getComposite();
		if (opacity < 1f) g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0f, opacity)));
		float w = (float) (conforming ? width * scale.getAvgW2LScale() : width);
		if (w < 1f) w = 1f;
		Path2D path = toPath(line, scale);
		if (fill && drawColor != null)
		{
			path.closePath();
			g2.setColor(drawColor);
			g2.fill(path);
		}
		if (borderColor != null)
		{
			g2.setStroke(new BasicStroke(w + 2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g2.setColor(borderColor);
			g2.draw(path);
		}
		if (drawColor != null)
		{
			g2.setStroke(new BasicStroke(w, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g2.setColor(drawColor);
			g2.draw(path);
		}
		if (drawStart != null && dotSize > 0)
		{
			LocalPt p = scale.wp2lp(line.getFirstPt());
			g2.setColor(drawStart);
			g2.fillOval(p.x - dotSize / 2, p.y - dotSize / 2, dotSize, dotSize);
		}
		g2.setStroke(oldStroke);
		g2.setComposite(oldComposite);
	}

	/**
	 * Fills the region in fillColor and outlines it in bounding, dashed if asked; a null color
	 * skips that part.
	 */
	public void drawRegion(Graphics g, MapScale scale, WorldRegion region, boolean dashedLines,
			Color bounding, Color fillColor)
	{
		if (region == null || region.pts.isEmpty()) return;
		Graphics2D g2 = (Graphics2D) g;
		Shape s = scale.world2LocalTransform(null).createTransformedShape(region);
		if (fillColor != null)
		{
			g2.setColor(fillColor);
			g2.fill(s);
		}
		if (bounding != null)
		{
			Stroke oldStroke = g2.getStroke();
			if (dashedLines)
				g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
						new float[] { 6f, 4f }, 0f));
			g2.setColor(bounding);
			g2.draw(s);
			g2.setStroke(oldStroke);
		}
	}

	/**
	 * Writes text along the line, each character turned to the line beneath it, centred at the
	 * fraction textBaseline of its length and raised textBaselineAdjustment pixels, with an
	 * outline outlineWidth pixels wide in outlineColor when given.
	 */
	public void drawConformingString(Graphics g, MapScale scale, WorldLine line, String text,
			double textBaseline, int textBaselineAdjustment, Font font, Color outlineColor,
			int outlineWidth, float opacity)
	{
		if (line == null || text == null || text.length() == 0 || line.pts.size() < 2) return;
		Graphics2D g2 = (Graphics2D) g;
		Composite oldComposite = g2.getComposite();
		AffineTransform oldTransform = g2.getTransform();
		Stroke oldStroke = g2.getStroke();
		Color textColor = g2.getColor();
		Font oldFont = g2.getFont();
		if (opacity < 1f) g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0f, opacity)));
		if (font != null) g2.setFont(font);
		FontMetrics fm = g2.getFontMetrics();
		double pixLength = line.getLength() * scale.getAvgW2LScale();
		int textWidth = fm.stringWidth(text);
		if (pixLength < textWidth)
		{
			g2.setComposite(oldComposite);
			g2.setFont(oldFont);
			return;
		}
		WorldPt p1 = line.getFirstPt(), p2 = line.getLastPt();
		int dir = p1.e > p2.e ? -1 : 1;
		double f = textBaseline - dir * textWidth / 2.0 / pixLength;
		WorldPt loc = new WorldPt(), slope = new WorldPt();
		for (int i = 0; i < text.length(); i++)
		{
			String ch = text.substring(i, i + 1);
			int w = fm.stringWidth(ch);
			line.getSlopeAtCoord(f + dir * w / 2.0 / pixLength, loc, slope);
			LocalPt lp = scale.wp2lp(loc);
			g2.setTransform(oldTransform);
			g2.translate(lp.x, lp.y);
			g2.rotate(Math.atan2(-slope.n * dir, slope.e * dir));
			int x = -w / 2, y = -textBaselineAdjustment;
			if (outlineColor != null && outlineWidth > 0)
			{
				Shape glyph = font == null ? null : font.createGlyphVector(g2.getFontRenderContext(), ch).getOutline(x, y);
				if (glyph != null)
				{
					g2.setColor(outlineColor);
					g2.setStroke(new BasicStroke(outlineWidth * 2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
					g2.draw(glyph);
				}
			}
			g2.setColor(textColor);
			g2.drawString(ch, x, y);
			f += dir * w / pixLength;
		}
		g2.setTransform(oldTransform);
		g2.setStroke(oldStroke);
		g2.setComposite(oldComposite);
		g2.setFont(oldFont);
	}

	public void drawConformingString2(Graphics g, MapScale scale, WorldLine line, String text,
			double textBaseline, Font font, Color outlineColor, int outlineWidth)
	{
		drawConformingString(g, scale, line, text, textBaseline, 0, font, outlineColor, outlineWidth, 1f);
	}
}
