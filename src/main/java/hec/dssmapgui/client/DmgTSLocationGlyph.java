/*
 * Draws the locations a TSLocationSet shows at the current scale as their plot icons, and answers
 * the map's mouse tools for them. One box per location, centred on its pixel position and sized
 * from the icon at the override percent, is shared by drawing, hit testing and the XOR outline, so
 * a click lands where the icon is drawn. Selections are kept in the inherited selection list and
 * each change repaints the map. Popup menus, double-clicks and the write lock go through the
 * current module of the application frame, and do nothing or answer false when there is no frame.
 */
package hec.dssmapgui.client;

import hec.appInterface.AppDaddy;
import hec.appInterface.ApplicationModule;
import hec.dssmapgui.model.TSLocationSet;
import hec.dssmapgui.model.TsNode;
import hec.gfx2d.PlotIconBase;
import hec.lang.NamedType;
import hec.map.IconGlyph;
import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.model.IconNode;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.List;
import java.util.Vector;

/**
 * Draws the time-series locations of a TSLocationSet as their plot icons, at a size given in
 * percent, and lets the icon mouse tool select, open and move them.
 */
public class DmgTSLocationGlyph extends MapGlyph implements IconGlyph
{
	/** icon size in percent of the icons' own size */
	protected int _iconOverrideSize = 100;
	/**
	 * Side in pixels of the square used when no location with that icon name has a plot icon.
	 */
	static final int MARKER = 8;

	public DmgTSLocationGlyph()
	{
	}

	public DmgTSLocationGlyph(MapPanel mapPanel, TSLocationSet set)
	{
		super(mapPanel, set);
	}

	private List nodes()
	{
		// A map object of another type gives an empty list, so nothing is drawn or found.
		return _map instanceof TSLocationSet ? ((TSLocationSet) _map).getActiveLayers() : new Vector();
	}

	public int getIconOverrideSize()
	{
		return _iconOverrideSize;
	}

	public void setIconOverrideSize(int percent)
	{
		_iconOverrideSize = percent;
		if (_mapPanel != null) _mapPanel.paintMap();
	}

	/** {width, height} of the named icon at overrideSize percent; a plain marker without icon. */
	public int[] getIconWidthAndHeight(String nodeIconName, int overrideSize)
	{
		// Searches every location, not only shown ones; a 32x24 icon at 150 gives 48x36, and
		// integer division makes 25x25 at 50 give 12x12.
		List all = _map instanceof TSLocationSet ? ((TSLocationSet) _map).getNodeVector() : nodes();
		for (int i = 0; i < all.size(); i++)
		{
			TsNode n = (TsNode) all.get(i);
			if (n.getPlotIcon() != null && n.getIconName().equals(nodeIconName))
				return new int[] { n.getPlotIcon().getIconWidth() * overrideSize / 100,
						n.getPlotIcon().getIconHeight() * overrideSize / 100 };
		}
		return new int[] { MARKER, MARKER };
	}

	private LocalRect iconBounds(MapScale scale, TsNode node)
	{
		int[] wh = getIconWidthAndHeight(node.getIconName(), _iconOverrideSize);
		LocalPt p = scale.wp2lp(node.getLocation());
		// Half sizes round down: 48x36 at pixel (100,80) gives the box 76,62 to 124,98.
		return new LocalRect(p.x - wh[0] / 2, p.y - wh[1] / 2, p.x + wh[0] / 2, p.y + wh[1] / 2);
	}

	public void draw(Graphics g, MapScale scale)
	{
		List nodes = nodes();
		// Drawing stops as soon as _paintOk turns false.
		for (int i = 0; _paintOk && i < nodes.size(); i++)
		{
			TsNode node = (TsNode) nodes.get(i);
			LocalRect r = iconBounds(scale, node);
			PlotIconBase icon = node.getPlotIcon();
			if (icon != null && icon.getIconWidth() > 0)
			{
				// A copy of the graphics keeps the translate and scale from carrying over to the
				// next location.
				Graphics2D g2 = (Graphics2D) g.create();
				g2.translate(r.l, r.t);
				// The icon paints at its own size under this scale, so it fills the box computed
				// from the same percent.
				g2.scale(_iconOverrideSize / 100.0, _iconOverrideSize / 100.0);
				icon.paintIcon(_mapPanel == null ? null : _mapPanel.viewport(), g2, 0, 0);
				g2.dispose();
			}
			else
			{
				g.setColor(Color.blue);
				g.fillRect(r.l, r.t, r.width(), r.height());
			}
			// The selection outline lies 2 pixels outside the box.
			if (containsSelection(node))
			{
				g.setColor(Color.red);
				g.drawRect(r.l - 2, r.t - 2, r.width() + 4, r.height() + 4);
			}
		}
	}

	/** The shown location whose icon holds the pixel, the last drawn first. */
	public IconNode findNode(LocalPt pt)
	{
		if (_mapPanel == null) return null;
		List nodes = nodes();
		// Walks backwards because later locations are drawn on top, so the topmost icon wins.
		for (int i = nodes.size() - 1; i >= 0; i--)
		{
			TsNode node = (TsNode) nodes.get(i);
			if (iconBounds(_mapPanel.scale(), node).contains(pt)) return node;
		}
		return null;
	}

	public NamedType findObject(LocalPt pt)
	{
		return (NamedType) findNode(pt);
	}

	public List getSelectedObjects()
	{
		List sel = new Vector();
		for (int i = 0; i < _selections.size(); i++)
			sel.add(((Selection) _selections.get(i)).object);
		return sel;
	}

	public IconNode selectNode(LocalPt pt, boolean extendSelection, boolean addSelection)
	{
		IconNode node = findNode(pt);
		// A click on empty space clears the selection unless it extends one.
		if (node == null && !extendSelection) clearSelection();
		return node == null ? null : selectNode(node, extendSelection, addSelection);
	}

	/** Selects the node, keeping the others selected when extending or adding. */
	public IconNode selectNode(IconNode node, boolean extendSelection, boolean addSelection)
	{
		// A plain select drops the others; extend or add keeps them.
		if (!extendSelection && !addSelection) _selections.removeAllElements();
		if (node != null)
		{
			Selection s = new Selection(this, node, false);
			if (!_selections.contains(s)) _selections.addElement(s);
			fireSelection((NamedType) node);
		}
		if (_mapPanel != null) _mapPanel.paintMap();
		return node;
	}

	public IconNode selectNode(String nodeName, boolean extendSelection, boolean addSelection)
	{
		// Matches by name among every location, taking the first; with no match the selection is
		// left as it is.
		List all = _map instanceof TSLocationSet ? ((TSLocationSet) _map).getNodeVector() : nodes();
		for (int i = 0; i < all.size(); i++)
		{
			TsNode n = (TsNode) all.get(i);
			if (n.getName().equals(nodeName)) return selectNode(n, extendSelection, addSelection);
		}
		return null;
	}

	private static ApplicationModule module()
	{
		return AppDaddy.getFrame() == null ? null : AppDaddy.getFrame().getCurrentModule();
	}

	/** Offers the node's menu through the current module. */
	public boolean nodePopupMenu(LocalPt mousePoint, IconNode nearestNode)
	{
		ApplicationModule m = module();
		return m != null && nearestNode != null && m.objectPopupMenu((NamedType) nearestNode, mousePoint);
	}

	public boolean objectPopupMenu(LocalPt pt, int modifiers)
	{
		IconNode node = findNode(pt);
		return node != null && nodePopupMenu(pt, node);
	}

	/** Opens the node through the current module, as a double-click does. */
	public void defaultMouseAction(IconNode node)
	{
		ApplicationModule m = module();
		if (m != null && node != null && _mapPanel != null)
			m.objectDoubleClick((NamedType) node, _mapPanel.scale().wp2lp(node.getLocation()));
	}

	public boolean objectDoubleClick(LocalPt pt, int modifiers)
	{
		IconNode node = findNode(pt);
		if (node == null) return false;
		defaultMouseAction(node);
		return true;
	}

	/** True while the current module holds the write lock for this glyph. */
	public boolean isWriteLocked()
	{
		ApplicationModule m = module();
		return m != null && m.hasWriteLock(this);
	}

	/** Adds a location at the pixel. */
	public IconNode createNode(LocalPt mousePoint)
	{
		if (!(_map instanceof TSLocationSet) || _mapPanel == null) return null;
		TSLocationSet set = (TSLocationSet) _map;
		WorldPt wp = _mapPanel.scale().lp2wp(mousePoint);
		// The name counts on from the number of locations: with three, the new one is "Location
		// 4".
		TsNode node = new TsNode("Location " + (set.getNodeVector().size() + 1), wp);
		set.addNode(node);
		// Recomputes the active layers so the new location is drawn if shown at this scale, before
		// selectNode repaints.
		set.updateLayers();
		set.setModified(true);
		return selectNode(node, false, false);
	}

	/** Outlines the node's icon straight on the canvas, in XOR so a second call erases it. */
	public void drawSelectedNode(Graphics g, MapScale scale, IconNode node, boolean drawIconHighlight,
			boolean isEditing)
	{
		if (!(node instanceof TsNode)) return;
		LocalRect r = iconBounds(scale, (TsNode) node);
		// XOR against white makes a second identical call restore the pixels; paint mode is set
		// back afterwards so later drawing is normal.
		g.setXORMode(Color.white);
		g.setColor(isEditing ? Color.red : Color.black);
		if (drawIconHighlight) g.drawRect(r.l - 2, r.t - 2, r.width() + 4, r.height() + 4);
		else g.drawRect(r.l, r.t, r.width(), r.height());
		g.setPaintMode();
	}
}
