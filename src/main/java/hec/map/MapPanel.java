package hec.map;

import hec.event.MapGlyphListener;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

import rma.awt.RMAGlyphButtonInfo;
import rma.awt.RMAJAttributeToolbarButton;
import rma.awt.RMAJToolbarButton;

/**
 * The map view: a canvas drawing layers of glyphs through a world to screen scale, the map tool
 * buttons beside it and scroll bars to pan. Layers come in three lists drawn in this order:
 * background maps, maps, and manager (model) maps on top. The selected tool's mouse adapter
 * zooms, pans and selects on the canvas.
 */
public class MapPanel extends JPanel implements ActionListener
{
	/** scroll bar units across the whole region */
	static final int SCROLL_RANGE = 10000;

	protected MapScale _scale = new MapScale();
	protected MapCanvas _canvas;
	protected MapToolPanel _toolPanel;
	protected JScrollBar _hScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
	protected JScrollBar _vScrollBar = new JScrollBar(JScrollBar.VERTICAL);

	protected List _glyphList = new Vector();
	protected List _managerGlyphList = new Vector();
	protected List _backgroundGlyphList = new Vector();
	/** MapPosition of the manager and background glyph classes, higher drawn later */
	protected List _managerOrder = new Vector();
	protected Vector _mapGlyphListeners = new Vector();
	private boolean _settingScrollbars = false;
	/** tells observers of view changes: "zoomIn", "zoomByFactor" and "showAll" */
	private final Observable _observable = new Observable()
	{
		public void notifyObservers(Object arg)
		{
			setChanged();
			super.notifyObservers(arg);
		}
	};

	public MapPanel()
	{
		super(new GridBagLayout());
		_canvas = new MapCanvas(this);
		_toolPanel = new MapToolPanel(this);

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		c.gridheight = 3;
		c.anchor = GridBagConstraints.NORTH;
		c.fill = GridBagConstraints.VERTICAL;
		add(_toolPanel, c);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 1;
		c.gridheight = 2;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		add(_canvas, c);
		c = new GridBagConstraints();
		c.gridx = 2;
		c.gridy = 2;
		c.fill = GridBagConstraints.VERTICAL;
		add(_vScrollBar, c);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 3;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(_hScrollBar, c);

		AdjustmentListener scroller = new AdjustmentListener()
		{
			public void adjustmentValueChanged(AdjustmentEvent e)
			{
				scrollbarMoved();
			}
		};
		_hScrollBar.addAdjustmentListener(scroller);
		_vScrollBar.addAdjustmentListener(scroller);

		MapToolSet tools = new MapToolSet();
		tools.addMapTool(PointerMouseAdapter.buildDefaultButtonGifStrings());
		tools.addMapTool(MouseZoomAdapter.buildDefaultButtonGifStrings());
		tools.addMapTool(MousePanAdapter.buildDefaultButtonGifStrings());
		tools.addMapTool(hec.map.aishape.ShapeQueryMouseAdapter.buildDefaultButtonGifStrings());
		_toolPanel.addMapTools(tools);
		_toolPanel.selectButton(0);
	}

	/** The world to screen scale of the view. */
	public MapScale scale()
	{
		return _scale;
	}

	/** The canvas the glyphs are drawn on. */
	public MapCanvas viewport()
	{
		return _canvas;
	}

	public MapToolPanel getMapToolPanel()
	{
		return _toolPanel;
	}

	// ---- layers ----

	public List glyphList()
	{
		return _glyphList;
	}

	public List managerGlyphList()
	{
		return _managerGlyphList;
	}

	public List backGroundGlyphList()
	{
		return _backgroundGlyphList;
	}

	/** Every glyph in drawing order: background maps, maps, then manager maps. */
	public List allGlyphList()
	{
		List all = new ArrayList(_backgroundGlyphList.size() + _glyphList.size() + _managerGlyphList.size());
		all.addAll(_backgroundGlyphList);
		all.addAll(_glyphList);
		all.addAll(_managerGlyphList);
		return all;
	}

	public List cloneCombinedGlyphList()
	{
		return new Vector(allGlyphList());
	}

	public void setGlyphList(List glyphs)
	{
		_glyphList = new Vector(glyphs);
		fireMapGlyphsChanged();
	}

	public void setManagerGlyphList(List glyphs)
	{
		_managerGlyphList = new Vector(glyphs);
		fireMapGlyphsChanged();
	}

	public void setBackgroundGlyphList(List glyphs)
	{
		_backgroundGlyphList = new Vector(glyphs);
		fireMapGlyphsChanged();
	}

	/** Sets the MapPosition list that orders manager and background layers. */
	public void setManagerOrder(List order)
	{
		_managerOrder = order == null ? new Vector() : new Vector(order);
	}

	private MapPosition orderOf(MapGlyph glyph)
	{
		String name = glyph.getClass().getName();
		for (int i = 0; i < _managerOrder.size(); i++)
		{
			MapPosition p = (MapPosition) _managerOrder.get(i);
			if (name.equals(p.mapClass)) return p;
		}
		return null;
	}

	/**
	 * The level the glyph is drawn at: its manager order position when it has one, else its place
	 * in the drawing order.
	 */
	public float getGlyphLevel(MapGlyph glyph)
	{
		MapPosition p = orderOf(glyph);
		if (p != null) return p.position;
		return allGlyphList().indexOf(glyph);
	}

	/** Puts the glyph in the list after the glyphs of lower or equal manager order. */
	private void insertOrdered(List list, MapGlyph glyph)
	{
		MapPosition p = orderOf(glyph);
		int at = list.size();
		if (p != null)
		{
			for (int i = 0; i < list.size(); i++)
			{
				MapPosition q = orderOf((MapGlyph) list.get(i));
				if (q != null && q.position > p.position)
				{
					at = i;
					break;
				}
			}
		}
		list.add(at, glyph);
	}

	/** Reorders the manager and background layers by the manager order and repaints. */
	public void buildGlyphList()
	{
		List managers = new Vector(_managerGlyphList), backgrounds = new Vector(_backgroundGlyphList);
		_managerGlyphList.clear();
		_backgroundGlyphList.clear();
		for (int i = 0; i < managers.size(); i++)
			insertOrdered(_managerGlyphList, (MapGlyph) managers.get(i));
		for (int i = 0; i < backgrounds.size(); i++)
			insertOrdered(_backgroundGlyphList, (MapGlyph) backgrounds.get(i));
		fireMapGlyphsChanged();
		paintMap();
	}

	private static MapGlyph glyphOf(List glyphs, MapObjectInterface map)
	{
		for (int i = 0; i < glyphs.size(); i++)
		{
			MapGlyph g = (MapGlyph) glyphs.get(i);
			if (g != null && g.getMap() == map) return g;
		}
		return null;
	}

	/**
	 * Adds a map as a layer, a background layer when its identifier says so. Returns false when
	 * it is shown already or no glyph draws it.
	 */
	public boolean addMap(MapObjectInterface map, boolean show)
	{
		if (map == null || glyphOf(allGlyphList(), map) != null) return false;
		MapGlyph glyph = MapGlyphFactory.newMapGlyph(this, map);
		if (glyph == null) return false;
		MapIdentifier id = map.getMapIdentifier();
		if (id != null && id.isBackground()) insertOrdered(_backgroundGlyphList, glyph);
		else _glyphList.add(glyph);
		showAdded(glyph, show);
		return true;
	}

	/** Loads and adds each map of the list, shown as its identifier says. */
	public void addMaps(List maps) throws IOException
	{
		if (maps == null) return;
		for (int i = 0; i < maps.size(); i++)
		{
			MapObjectInterface map = (MapObjectInterface) maps.get(i);
			map.load();
			MapIdentifier id = map.getMapIdentifier();
			addMap(map, id == null || id.getMapShown());
		}
	}

	/**
	 * Adds a model map on top of the maps, with the map tools it brings. Returns false when it is
	 * shown already or no glyph draws it.
	 */
	public boolean addManagerMap(MapObjectInterface map, boolean show)
	{
		if (map == null || glyphOf(_managerGlyphList, map) != null) return false;
		MapGlyph glyph = MapGlyphFactory.newMapGlyph(this, map);
		if (glyph == null) return false;
		if (map.getMapIdentifier() != null) map.getMapIdentifier().setIsManager(true);
		insertOrdered(_managerGlyphList, glyph);
		if (map instanceof MapObjectInterface2)
			_toolPanel.addMapTools(((MapObjectInterface2) map).getMapTools());
		showAdded(glyph, show);
		return true;
	}

	private void showAdded(MapGlyph glyph, boolean show)
	{
		glyph.setShown(show);
		// loaded even while hidden, so the region holds every layer's extent
		glyph.fillMap(true);
		_scale.growRegionExtents(glyph.getBounds());
		resetScrollbars();
		fireMapGlyphsChanged();
		paintMap();
	}

	private void removed(MapGlyph glyph)
	{
		glyph.close();
		if (glyph.getMap() instanceof MapObjectInterface2)
			_toolPanel.removeMapTools(((MapObjectInterface2) glyph.getMap()).getMapTools());
	}

	public void removeManagerMap(MapObjectInterface map)
	{
		MapGlyph glyph = glyphOf(_managerGlyphList, map);
		if (glyph == null) return;
		_managerGlyphList.remove(glyph);
		removed(glyph);
		fireMapGlyphsChanged();
		paintMap();
	}

	/** Removes the map layer whose map has the identifier. */
	public void removeMap(MapIdentifier mapId)
	{
		List all = allGlyphList();
		for (int i = 0; i < all.size(); i++)
		{
			MapGlyph glyph = (MapGlyph) all.get(i);
			MapObjectInterface map = glyph.getMap();
			if (map != null && map.getMapIdentifier() != null && map.getMapIdentifier().equals(mapId))
			{
				_glyphList.remove(glyph);
				_backgroundGlyphList.remove(glyph);
				_managerGlyphList.remove(glyph);
				removed(glyph);
				fireMapGlyphsChanged();
				paintMap();
				return;
			}
		}
	}

	/** Removes the map and background layers, keeping the manager maps. */
	public void removeMaps()
	{
		List maps = new Vector(_glyphList);
		maps.addAll(_backgroundGlyphList);
		_glyphList.clear();
		_backgroundGlyphList.clear();
		for (int i = 0; i < maps.size(); i++)
			removed((MapGlyph) maps.get(i));
		fireMapGlyphsChanged();
		paintMap();
	}

	public void removeAllMaps()
	{
		List managers = new Vector(_managerGlyphList);
		_managerGlyphList.clear();
		for (int i = 0; i < managers.size(); i++)
			removed((MapGlyph) managers.get(i));
		removeMaps();
	}

	/** The maps of the shown map layers. */
	public List getVisibleMaps()
	{
		List maps = new Vector();
		for (int i = 0; i < _glyphList.size(); i++)
		{
			MapGlyph g = (MapGlyph) _glyphList.get(i);
			if (g.isShown()) maps.add(g.getMap());
		}
		return maps;
	}

	/** The glyph, or child glyph, of the class with the given name. */
	public MapGlyph findGlyphOfClass(String className)
	{
		List all = allGlyphList();
		for (int i = all.size() - 1; i >= 0; i--)
		{
			MapGlyph g = ((MapGlyph) all.get(i)).findGlyphOfClass(className);
			if (g != null) return g;
		}
		return null;
	}

	/** The glyph drawing a map of the class with the given name. */
	public MapGlyph findGlyphForMapObjectClass(String className)
	{
		List all = allGlyphList();
		for (int i = all.size() - 1; i >= 0; i--)
		{
			MapGlyph g = (MapGlyph) all.get(i);
			if (g.getMap() != null && g.getMap().getClass().getName().equals(className)) return g;
		}
		return null;
	}

	/**
	 * Sets the region to the extents of all layers, keeping the view where it was unless the
	 * region had not been set yet.
	 */
	public void updateExtents()
	{
		WorldRect extents = new WorldRect();
		List all = allGlyphList();
		for (int i = 0; i < all.size(); i++)
			extents.growToRect(((MapGlyph) all.get(i)).getBounds());
		if (!extents.isValid() || extents.width() <= 0 || extents.height() <= 0) return;
		boolean first = _scale.isDefaultRegionExtents();
		WorldRect view = _scale.getWorldRect();
		_scale.setRegionExtents(extents);
		if (!first && view.isValid())
		{
			_scale.setOrigin(new WorldPt((view.w + view.e) / 2.0, (view.n + view.s) / 2.0), false);
			_scale.setZoom(Math.max(view.width() / extents.width(), view.height() / extents.height()));
		}
		resetScrollbars();
		paintMap();
	}

	/** The visible world rectangle. */
	public WorldRect getCurrentExtents()
	{
		return _scale.getWorldRect();
	}

	public void addMapGlyphListener(MapGlyphListener l)
	{
		if (!_mapGlyphListeners.contains(l)) _mapGlyphListeners.addElement(l);
	}

	public void removeMapGlyphListener(MapGlyphListener l)
	{
		_mapGlyphListeners.removeElement(l);
	}

	protected void fireMapGlyphsChanged()
	{
		Object[] ls = _mapGlyphListeners.toArray();
		for (int i = 0; i < ls.length; i++)
			((MapGlyphListener) ls[i]).mapGlyphsChanged();
	}

	// ---- painting ----

	/** Redraws every layer. */
	public void paintMap()
	{
		_canvas.redrawMaps();
		_canvas.repaint();
	}

	/** Repaints from the drawn image, shifted to the new origin, without redrawing the layers. */
	public void paintImage()
	{
		_canvas.repaint();
	}

	/** Called by the canvas when it has drawn the layers. */
	public synchronized void mapPainted()
	{
		notifyAll();
	}

	/** Draws the layers now and returns when they are drawn. */
	public void waitforPaintComplete()
	{
		if (!_canvas.isDisplayable()) return;
		if (EventQueue.isDispatchThread())
		{
			_canvas.run();
			return;
		}
		try
		{
			EventQueue.invokeAndWait(_canvas);
		}
		catch (Exception e)
		{
			System.out.println("MapPanel.waitforPaintComplete: " + e);
		}
	}

	// ---- zoom and pan ----

	public void addObserver(Observer o)
	{
		_observable.addObserver(o);
	}

	public void deleteObserver(Observer o)
	{
		_observable.deleteObserver(o);
	}

	private void viewChanged(String how)
	{
		resetScrollbars();
		paintMap();
		_observable.notifyObservers(how);
	}

	/** Zooms to a rectangle of the canvas. */
	public void zoomIn(LocalRect rect)
	{
		_scale.zoomIn(rect);
		viewChanged("zoomIn");
	}

	/** Multiplies the shown part of the region by factor: below 1 zooms in. */
	public void zoomByFactor(double factor)
	{
		_scale.zoomByFactor(factor);
		viewChanged("zoomByFactor");
	}

	/** Shows the whole region. */
	public void showAll()
	{
		_scale.showAll();
		viewChanged("showAll");
	}

	/**
	 * Sets the scroll bars to the view's place in the region, hiding one when the view spans the
	 * region that way.
	 */
	public void resetScrollbars()
	{
		WorldRect region = _scale.getRegionExtents();
		WorldRect view = _scale.getWorldRect();
		if (!region.isValid() || !view.isValid() || region.width() <= 0 || region.height() <= 0)
			return;
		_settingScrollbars = true;
		try
		{
			setScrollbar(_hScrollBar, view.w - region.w, view.width(), region.width());
			setScrollbar(_vScrollBar, region.n - view.n, view.height(), region.height());
		}
		finally
		{
			_settingScrollbars = false;
		}
	}

	private static void setScrollbar(JScrollBar bar, double offset, double shown, double full)
	{
		int extent = (int) Math.min(SCROLL_RANGE, Math.round(shown / full * SCROLL_RANGE));
		int value = (int) Math.max(0, Math.min(SCROLL_RANGE - extent, Math.round(offset / full * SCROLL_RANGE)));
		bar.setValues(value, extent, 0, SCROLL_RANGE);
		bar.setBlockIncrement(Math.max(1, extent * 9 / 10));
		bar.setUnitIncrement(Math.max(1, extent / 10));
		bar.setVisible(extent < SCROLL_RANGE);
	}

	/** Moves the view to where the user dragged a scroll bar. */
	void scrollbarMoved()
	{
		if (_settingScrollbars) return;
		WorldRect region = _scale.getRegionExtents();
		WorldRect view = _scale.getWorldRect();
		if (!region.isValid() || !view.isValid()) return;
		WorldPt origin = _scale.getOrigin();
		if (_hScrollBar.isVisible())
			origin.e = region.w + (double) _hScrollBar.getValue() / SCROLL_RANGE * region.width() + view.width() / 2.0;
		if (_vScrollBar.isVisible())
			origin.n = region.n - (double) _vScrollBar.getValue() / SCROLL_RANGE * region.height() - view.height() / 2.0;
		_scale.setOrigin(origin);
		paintImage();
	}

	public int getVerticalScrollBarWidth()
	{
		return _vScrollBar.isVisible() ? _vScrollBar.getWidth() : 0;
	}

	public int getHorizontalScrollBarHeight()
	{
		return _hScrollBar.isVisible() ? _hScrollBar.getHeight() : 0;
	}

	// ---- mouse tools ----

	public MapMouseAdapter getMapMouseAdapter()
	{
		return _canvas.getMouseAdapter();
	}

	/**
	 * Installs the mouse tool of the named MapMouseAdapter class and selects its tool button.
	 */
	public void setMouseAdapter(String className)
	{
		if (className == null || className.length() == 0) return;
		MapMouseAdapter current = _canvas.getMouseAdapter();
		if (current != null && current.getClass().getName().equals(className)) return;
		MapMouseAdapter adapter = createMouseAdapter(className);
		if (adapter == null) return;
		_canvas.setMouseAdapter(adapter);
		int i = _toolPanel.findToolButtonIndex(className);
		if (i >= 0 && i != _toolPanel.getSelectedButton()) _toolPanel.selectButton(i);
	}

	/**
	 * Builds the tool by its (MapPanel, MapCanvas) constructor, or by its no-argument one and then
	 * hands it the panel and canvas.
	 */
	protected MapMouseAdapter createMouseAdapter(String className)
	{
		try
		{
			Class c = Class.forName(className);
			try
			{
				Constructor k = c.getDeclaredConstructor(new Class[] { MapPanel.class, MapCanvas.class });
				k.setAccessible(true);
				return (MapMouseAdapter) k.newInstance(new Object[] { this, _canvas });
			}
			catch (NoSuchMethodException e)
			{
				Constructor k = c.getDeclaredConstructor(new Class[0]);
				k.setAccessible(true);
				MapMouseAdapter adapter = (MapMouseAdapter) k.newInstance(new Object[0]);
				adapter._mapPanel = this;
				adapter._mapCanvas = _canvas;
				return adapter;
			}
		}
		catch (Exception e)
		{
			System.out.println("MapPanel.setMouseAdapter: cannot use " + className + " " + e);
			return null;
		}
	}

	public void selectNextMapTool()
	{
		int n = _toolPanel.getToolButtonCount();
		if (n > 0) _toolPanel.selectButton((_toolPanel.getSelectedButton() + 1) % n);
	}

	public void selectPrevMapTool()
	{
		int n = _toolPanel.getToolButtonCount();
		if (n > 0) _toolPanel.selectButton((_toolPanel.getSelectedButton() - 1 + n) % n);
	}

	/**
	 * A glyph button of the toolbar was pressed: an attribute button shows or hides its attribute
	 * in the attribute set (the mode's set of that name, else the glyph's), a plain one shows or
	 * hides its glyph.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (!(e.getSource() instanceof RMAJToolbarButton)) return;
		RMAJToolbarButton button = (RMAJToolbarButton) e.getSource();
		RMAGlyphButtonInfo info = button.getGlyphButtonInfo();
		MapGlyph glyph = findGlyphOfClass(info.getGlyphClassName());
		if (info.getGlyphElement() != null)
		{
			ModelDrawingAttributeSet set = null;
			if (button instanceof RMAJAttributeToolbarButton)
			{
				ModeDrawingAttributeSet mode = ModeDrawingAttributeSet
						.getModeAttributeSet(((RMAJAttributeToolbarButton) button).getModeName());
				if (mode != null) set = mode.getModelAttributeSet(info.getAttributeSetName());
			}
			if (set == null && glyph != null) set = glyph.getAttributeSet();
			if (set == null) return;
			set.setAttribute(info.getGlyphElement(), button.isSelected());
		}
		else if (glyph != null)
		{
			glyph.setShown(button.isSelected());
		}
		paintMap();
	}
}
