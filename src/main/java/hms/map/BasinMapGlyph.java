/*
 * Draws a basin model as a schematic on a map panel and turns mouse and menu actions on that
 * schematic into selection changes, background tasks and result windows. setMap binds the glyph to
 * a BasinMap, takes the BasinModel whose elements supply canvas coordinates, and builds one
 * ReachGlyph per element. Each paint runs draw, which lays connection lines under reach lines,
 * icons and name labels and rebuilds labelVector and occupiedRects, so the hit tests in elementAt
 * and labelAt only see what the last paint produced. Selection state lives in selectionVector and
 * labelSelectionVector and is mirrored to the application frame through setSelectedItems.
 * handlePopup and actionPerformed read that state to show context menus and to run the menu
 * commands.
 */
package hms.map;

import hec.map.ButtonGifStrings;
import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.MapGlyph;
import hec.map.MapGlyph.Selection;
import hec.map.MapLabelItem;
import hec.map.MapObjectInterface;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;

import hms.Hms;
import hms.Messages;
import hms.gui.ResultsFrame;
import hms.gui.CurveListener;
import hms.gui.DialogWindow;
import hms.gui.MapToolFactory;
import hms.gui.SummaryTableFrame2;
import hms.gui.ResultDialog;
import hms.gui.ResultDialog2;
import hms.gui.SegmentEditFrame;
import hms.gui.SubGraphFrame;
import hms.gui.TimeSeriesTableFrame;
import hms.gui.ViewerOpener;
import hms.gui.results.ChartResultFrame;
import hms.gui.results.DeferredRefreshTask;
import hms.gui.results.DivSumFrame;
import hms.gui.results.GraphFrame;
import hms.gui.results.GraphUpdater;
import hms.gui.results.GraphWindow;
import hms.gui.results.JctFrame;
import hms.gui.results.JunctionSummaryFrame;
import hms.gui.results.ResultsStatFrame;
import hms.gui.results.ResultsTableFrame;
import hms.gui.results.RainTabHandler;
import hms.gui.results.ReachSummaryFrame;
import hms.gui.results.ReportFrame;
import hms.gui.results.ResultFrame;
import hms.gui.results.ResultsFrame2;
import hms.gui.results.ResultsSummaryFrame;
import hms.gui.results.ScheduledResultsPanel;
import hms.gui.results.SinkSummaryFrame;
import hms.gui.results.SourceSummaryFrame;
import hms.gui.results.SubbasinSummaryFrame;
import hms.gui.results.SummaryResultsPanel;
import hms.gui.results.SummaryUpdater;
import hms.gui.results.TableFrame2;
import hms.gui.results.TimeSeriesSummaryFrame;
import hms.model.ModelManager;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinMaps;
import hms.model.basin.BasinModel;
import hms.model.basin.CanvasElement;
import hms.model.basin.DiversionElement2;
import hms.model.basin.RoutingReach;
import hms.model.basin.SedimentReach;
import hms.model.data.DataCache;
import hms.model.data.ModelSettings;
import hms.model.optimization.ElementType;
import hms.util.AppShutdown;
import hms.tasks.BasinLinkTask;
import hms.tasks.ComputeValuesTask;
import hms.tasks.ListTask;
import hms.tasks.ReadFieldIndexTask;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
  A MapGlyph for the canvas layer

*/

public class BasinMapGlyph extends MapGlyph implements ActionListener {
	/**
	 * Basin whose elements are drawn and hit-tested; it is set in setMap, and draw, elementAt and
	 * labelAt return early while it is null.
	 */
	protected BasinModel basin;
	protected BasinMap basinMap = null;
	/**
	 * Desktop that receives the internal result frames built by view_graph, view_summary and
	 * view_timeseries when separate windows are off; it is only assigned through setDesktop.
	 */
	protected JDesktopPane desktop;
	/**
	 * Per-type styles that supply each element's icon and a colour string under keys such as
	 * HmsReachData.color. They start as the shared getInstance objects, the setters can replace
	 * them, and releaseReferences releases the properties of whichever objects are held at that
	 * time.
	 */
	protected ReachStyle reachData = ReachStyle.getInstance();
	protected JunctionStyle junctionData = JunctionStyle.getInstance();
	protected ReservoirStyle reservoirData = ReservoirStyle.getInstance();
	protected DiversionStyle diversionData = DiversionStyle.getInstance();
	protected SubbasinStyle subbasinData = SubbasinStyle.getInstance();
	protected SourceStyle sourceData = SourceStyle.getInstance();
	protected SinkStyle sinkData = SinkStyle.getInstance();
	protected transient int index = 0;
	/**
	 * Selection objects wrapping the selected BasinElement2 instances; drawing, popup menus and
	 * the cut, copy and delete commands read it, while select, selectInRect and
	 * addSelectedElements rebuild it.
	 */
	protected Vector selectionVector = new Vector();
	/**
	 * Selection objects wrapping MapLabelItem instances whose labels are highlighted; lookups
	 * compare label text, so entries still match after a repaint builds new label items with the
	 * same names.
	 */
	protected Vector labelSelectionVector = new Vector();
	/**
	 * Labels produced by the most recent draw, in drawing order; it is cleared at the start of
	 * every draw, so labelAt, getLabel and selectLabel only find what was last painted.
	 */
	protected Vector labelVector = new Vector();
	/**
	 * Rectangles of the icons already drawn during the current paint, consulted by
	 * intersectsOccupied when skipOverlapping is set.
	 */
	protected Vector occupiedRects = new Vector();
	/**
	 * Popup menus cached between right-clicks; resetMenus drops both so the next popup is built
	 * fresh.
	 */
	protected PointMenu pointMenu = null;
	protected BasinElementPopup elementMenu = null;
	/**
	 * Local point of the last popup request, saved by handlePopup; paste_elements converts it to
	 * world coordinates and uses it as the paste location.
	 */
	protected LocalPt lastPoint;
	/**
	 * Layer and per-element glyphs created in setMap and disposed in releaseReferences.
	 */
	protected ReachLayer reachLayer;
	protected Vector reachGlyphs;
	/**
	 * Display flags copied from the basin schematic in setMap. With showNames set and showIcons
	 * cleared the map is in names-only mode, which narrows strokes, colours connection lines by
	 * element type and centres labels on their elements.
	 */
	protected boolean showFlowDirection = false;
	protected boolean showNames = true;
	protected boolean showIcons = true;
	/**
	 * Stored for callers through setDragging and read back through dragging().
	 */
	protected boolean dragging = false;
	/**
	 * End markers for selectedReach: firstEndSelected marks the canvas (X, Y) end and
	 * secondEndSelected the from end. elementAt sets them while hit-testing, and drawElement
	 * paints a cyan square at whichever end is flagged.
	 */
	protected boolean secondEndSelected = false;
	protected boolean firstEndSelected = false;
	/**
	 * Reach whose end was last hit in elementAt; clearSelection resets it to null.
	 */
	protected SedimentReach selectedReach;
	/**
	 * When true, drawElement leaves out any icon whose rectangle meets one already drawn in the
	 * same paint.
	 */
	private boolean skipOverlapping = false;
	/**
	 default constructor
	*/
	public BasinMapGlyph() {
		// No basin is set here; until setMap runs, draw and the hit tests return early.
		super();
	}
	/**
	 create from given MapPanel and given BasinMap

	@param  mapPanel The MapPanel containing the map that contains this glyph.
	@param  map The BasinMap that contains this glyph.
	*/
	public BasinMapGlyph(MapPanel mapPanel, BasinMap map) {
		// After the superclass receives the panel and map, setMap binds the basin, builds the
		// reach glyphs and reads the display flags.
		super(mapPanel, map);
		setMap(map);
	}
	/**
	 release any references that might hold up a garbage collection when they are not

	 available and needed
	*/
	public void releaseReferences() {
		// Disposes the reach layer and every reach glyph, removing glyphs from the end of the
		// vector so no removal shifts the entries still to be visited; afterwards reachGlyphs is
		// empty but not null.
		if (reachLayer != null) {
			reachLayer.dispose();
			reachLayer = null;
		}
		if (reachGlyphs != null && reachGlyphs.size() > 0) {
			int size = reachGlyphs.size();
			for (int i = size-1; i >= 0; i--) {
				((ReachGlyph)reachGlyphs.remove(i)).dispose();
			}
		}
		// Hands each of the seven style property tables back to the shared ElementStyle registry,
		// and flushes the registry only after all of them are released.
		ElementStyle.registry.release(reachData.getProperties());
		ElementStyle.registry.release(junctionData.getProperties());
		ElementStyle.registry.release(reservoirData.getProperties());
		ElementStyle.registry.release(diversionData.getProperties());
		ElementStyle.registry.release(subbasinData.getProperties());
		ElementStyle.registry.release(sourceData.getProperties());
		ElementStyle.registry.release(sinkData.getProperties());
		ElementStyle.registry.flush();
	}
	/**
	 Set the MapObjectInterface associated with this glyph.

	@param  moi The BasinMap object that should be displayed by this glyph.
	*/
	@Override
	public void setMap(MapObjectInterface moi) {
		// The argument is cast to BasinMap, so any other MapObjectInterface fails with a
		// ClassCastException. A ReachGlyph is made for every element of every type, not only
		// reaches, and the vector is sized to the element count.
		super.setMap(moi);
		BasinMap map = (BasinMap)moi;
		basin = map.getBasin();
		basinMap = map;
		reachLayer = new ReachLayer(this, basin, this);
		List elements = basin.getElements(ElementType.ALL);
		reachGlyphs = new Vector(elements.size());
		for (int i = 0; i < elements.size(); i++) {
			BasinElement2 basinelement2 = (BasinElement2)elements.get(i);
			ReachGlyph reachglyph = new ReachGlyph(this, basinelement2, this);
			reachGlyphs.add(reachglyph);
		}
		BasinMaps schematic = basin.getSchematic();
		// The display flags are read from the basin's schematic. The show setters write them back
		// there, so the map reopens with the last settings. A basin closed meanwhile has none left.
		if (schematic != null) {
			showFlowDirection = schematic.isDrawFlowDirection();
			showNames = schematic.isDrawIconLabels();
			showIcons = schematic.isDrawIcons();
		}
		setShown(true);
	}
	/**
	 set the JDesktopPane for placing result dialogs

	@param  newdesktop The JDesktopPane in the application frame.
	*/
	protected void setDesktop(JDesktopPane newdesktop) {
		desktop = newdesktop;
	}
	/**
	 access to the parent BasinModel

	@return The BasinModel corresponding to the BasinMap to which this glyph
				corresponds.
	*/
	public BasinModel getBasin() {
		return basin;
	}
	/**
	 draw the glyph

	@param  g The Graphics on which to draw.
	@param  mapScale The MapScale defining the mapping from world coordinates to
				device coordinates.
	*/
	@Override
	public void draw(Graphics g, MapScale mapScale) {
		if(basin == null)
			return;
		// Each paint starts from empty label and icon lists, so hit-testing reflects only this
		// paint. Every pass walks the full element list; later passes draw on top, and with
		// skipOverlapping the icons drawn earlier keep a contested spot.
		labelVector.clear();
		occupiedRects.clear();
		List list = basin.getElements(ElementType.ALL);
		int i = list.size();
		// draw connections for all elements
		for(int j=0; j<i;j++) {
			drawConnections((BasinElement2)list.get(j), g, mapScale);
		}

// draw reach elements first

		for(int j=0; j<i;j++) {
			// Reaches are drawn before all point elements, so every icon lands over the reach
			// lines.
			if(((BasinElement2)list.get(j)).getElementType().equals(ElementType.REACH)) {
				drawElement((BasinElement2)list.get(j), g, mapScale);
			}
		}
// draw reservoir elements second
		for(int j=0; j<i;j++) {
			if(((BasinElement2)list.get(j)).getElementType().equals(ElementType.RESERVOIR)) {
				drawElement((BasinElement2)list.get(j), g, mapScale);
			}
		}
// draw junction elements third
		for(int j=0; j<i;j++) {
			if(((BasinElement2)list.get(j)).getElementType().equals(ElementType.JUNCTION)) {
				drawElement((BasinElement2)list.get(j), g, mapScale);
			}
		}
// draw all remaining elements
		for(int j=0; j<i;j++) {
			BasinElement2 element = (BasinElement2)list.get(j);
			if ( (element.getElementType().equals(ElementType.REACH) ||
				 element.getElementType().equals(ElementType.RESERVOIR) ||
							element.getElementType().equals(ElementType.JUNCTION)) == false) {
				drawElement((BasinElement2)list.get(j), g, mapScale);
			}
		}
	}
	/**
	 check collision with the areas already occupied by icons

	@param  rect The rectangle to check collision for.
	@return true if it collides, else false.
	*/
	protected boolean intersectsOccupied(LocalRect rect) {
		// Linear scan over the icons drawn so far in this paint; it stops at the first overlap and
		// returns false when nothing has been drawn yet.
		boolean collides = false;
		for (Iterator iterator = occupiedRects.iterator(); iterator.hasNext();) {
			LocalRect occupied = (LocalRect)iterator.next();
			if (occupied.intersects(rect)) {
				collides = true;
				break;
			}
		}
		return collides;
	}
	protected void repaintElement(BasinElement2 basinelement2) {
		// Paints one element straight onto the viewport graphics outside the normal paint cycle,
		// at the current scale. Its label is appended to labelVector and the viewport label list
		// just as in a full draw, and the graphics context is disposed even if drawing throws.
		Graphics g = _mapPanel.viewport().getGraphics();
		try {
			drawElement(basinelement2, g, _mapPanel.scale());
		} finally {
			if (g != null)
				g.dispose();
		}
	}
	/**
	 draw the glyph

	@param  basinelement2 The BasinElement to draw.
	@param  g The Graphics on which to draw.
	@param  mapscale The MapScale defining the mapping from world coordinates to
				device coordinates.
	*/
	protected void drawElement(BasinElement2 basinelement2, Graphics g, MapScale mapscale) {
		if(basinelement2 == null)
			return;
		// Screen position is computed from the element's canvas coordinates through the MapScale
		// passed in, so the same code serves full paints and single-element repaints.
		Graphics2D g2 = (Graphics2D)g;
		CanvasElement canvasElement = basinelement2.getCanvasElement();
		double eastingd = canvasElement.getCanvasX();
		double northingd = canvasElement.getCanvasY();
		int easting = mapscale.e2x(eastingd);
		int northing = mapscale.n2y(northingd);
		LocalPt localpt = new LocalPt(easting, northing);
		// A non-reach element whose point lies outside the scale is skipped entirely, label
		// included. Reaches are always drawn, because their line can cross the view while the
		// canvas end lies outside it.
		if (!basinelement2.getElementType().equals(ElementType.REACH)) { // if not a reach
			if(!mapscale.contains(localpt)) {
				return;
			}
		}

		// Icon and colour come from the style for the element's type; the colour property is a
		// string parsed by Color.decode, so "#0000FF" gives blue. A type not listed keeps a null
		// icon and black.
		ImageIcon imageicon = null;
		Color drawColor = Color.black;
		if(basinelement2.getElementType().equals(ElementType.DIVERSION)) {
			imageicon = diversionData.getIcon();
			drawColor = Color.decode((String)diversionData.getProperties().get("HmsDiversionData.color"));
		} else if(basinelement2.getElementType().equals(ElementType.SUBBASIN)) {
			imageicon = subbasinData.getIcon();
			drawColor = Color.decode((String)subbasinData.getProperties().get("HmsSubbasinData.color"));
		} else if(basinelement2.getElementType().equals(ElementType.JUNCTION)) {
			imageicon = junctionData.getIcon();
			drawColor = Color.decode((String) junctionData.getProperties().get("HmsJunctionData.color"));
		} else if(basinelement2.getElementType().equals(ElementType.REACH)) {
			imageicon = reachData.getIcon();
			drawColor = Color.decode((String) reachData.getProperties().get("HmsReachData.color"));
		} else if(basinelement2.getElementType().equals(ElementType.RESERVOIR)) {
			imageicon = reservoirData.getIcon();
			drawColor = Color.decode((String) reservoirData.getProperties().get("HmsReservoirData.color"));
		} else if(basinelement2.getElementType().equals(ElementType.SINK)) {
			imageicon = sinkData.getIcon();
			drawColor = Color.decode((String) sinkData.getProperties().get("HmsSinkData.color"));
		} else if(basinelement2.getElementType().equals(ElementType.SOURCE)) {
			imageicon = sourceData.getIcon();
			drawColor = Color.decode((String) sourceData.getProperties().get("HmsSourceData.color"));
		}
		// An element counts as selected when either the element or its label is in a selection
		// list; both cases draw the same highlight.
		boolean isSelected = false;
		if(isNameSelected(basinelement2.getName()) || isLabelNameSelected(basinelement2.getName()))
			isSelected = true;
		// A reach is a line from its from point (getFromCanvasX/Y) to its canvas point. The old
		// stroke and colour are saved here and restored after the reach is drawn, so elements
		// drawn later are unaffected.
		if(basinelement2.getElementType().equals(ElementType.REACH)) {
			Stroke oldStroke = g2.getStroke();
			Color color = g2.getColor();
			int reachFromEasting = mapscale.e2x(canvasElement.getFromCanvasX());
			int reachFromNorthing = mapscale.n2y(canvasElement.getFromCanvasY());
			if (isSelected) {
				float highlightWidth = 6;
				if(showNames && !showIcons)
					highlightWidth = 4;
				g2.setStroke(new BasicStroke(highlightWidth,
											 BasicStroke.CAP_SQUARE,
											 BasicStroke.JOIN_MITER));
				g2.setColor(Color.LIGHT_GRAY);
				g2.drawLine(reachFromEasting, reachFromNorthing, easting, northing);
			}
			float width = 2;
			if(showNames && !showIcons)
				width = (float)1.5;
			g2.setStroke(new BasicStroke(width,
										 BasicStroke.CAP_SQUARE,
										 BasicStroke.JOIN_MITER));
			g2.setColor(Color.BLUE);
			g2.drawLine(reachFromEasting, reachFromNorthing, easting, northing);
			// now draw from or to endpoint, if selected
			g2.setColor(Color.CYAN);
			if(secondEndSelected && basinelement2.equals(selectedReach)) {
				if(showNames && !showIcons)
					g2.fill(new Rectangle(reachFromEasting - 1, reachFromNorthing - 1, 2,2));
				else g2.fill(new Rectangle(reachFromEasting - 2, reachFromNorthing - 2, 4,4));
			}
			if(firstEndSelected && basinelement2.equals(selectedReach)) {
				if(showNames && !showIcons)
					g2.fill(new Rectangle(easting - 1, northing - 1, 2,2));
				else g2.fill(new Rectangle(easting - 2, northing - 2, 4,4));
			}
			// The arrow sits at the reach midpoint, rotated to the angle of the line from the from
			// point toward the canvas point. For ends (0,0) and (30,40) the length is 50, above
			// the 16-pixel minimum, the midpoint is (15,20) and the angle about 53.13 degrees; the
			// four segments form two nested chevrons whose tips at (4,0) and (0,0) point toward
			// the canvas end.
			if(showFlowDirection) {
					int length = (int)Math.sqrt(Math.pow((easting - reachFromEasting), 2) + Math.pow((northing - reachFromNorthing), 2));
					int halfLength = 8;
					// the arrow is only drawn on reaches long enough to hold it
					if(length >= halfLength*2) {
						g2.setColor(new Color((float)0.09, (float).05, (float).83));
						g2.setStroke(new BasicStroke((float)1.2));
						int x1 = (easting + reachFromEasting)/2;
						int y1 = (northing + reachFromNorthing)/2;
						double angle = 180/Math.PI * Math.atan2((northing - reachFromNorthing), (easting - reachFromEasting));
						g2.translate(x1,y1);
						g2.rotate(Math.toRadians(angle));
						g2.drawLine(-halfLength/2, -halfLength, halfLength/2, 0);
						g2.drawLine(halfLength/2, 0, -halfLength/2,halfLength);
						g2.drawLine(-halfLength, -halfLength, 0, 0);
						g2.drawLine(0, 0,-halfLength, halfLength);
						// Rotation and translation are undone in reverse order, so the Graphics
						// transform is back to its earlier state before the next element is drawn.
						g2.rotate(Math.toRadians(-angle));
						g2.translate(-x1,-y1);
					}
			}

			g2.setStroke(oldStroke);
			g2.setColor(color);
			// After the line is drawn, the anchor moves to the midpoint of the two ends, so a
			// reach's label is placed beside the middle of its line.
			easting = (reachFromEasting + easting)/2;
			northing = (reachFromNorthing + northing)/2;
		}
		else
		if(showIcons)
		{
			// The icon is centred on the element's point; for a 24x24 icon at (100, 50) the
			// rectangle's corner values are 88, 62, 112 and 38. Only icons that are actually drawn
			// are added to occupiedRects.
			Image image = imageicon.getImage();
			LocalRect iconRect = new LocalRect(easting-imageicon.getIconWidth()/2, northing+imageicon.getIconHeight()/2,
					easting + imageicon.getIconWidth()/2, northing - imageicon.getIconHeight()/2);
			if(!skipOverlapping || !intersectsOccupied(iconRect)) {
				// A selected icon gets a light grey box the size of the icon behind it, and the
				// previous colour is restored afterwards.
				if(isSelected) {
					Color previousColor = g.getColor();
					g.setColor(Color.lightGray);
					g.fillRect(easting-imageicon.getIconWidth()/2, northing-imageicon.getIconHeight()/2,
							imageicon.getIconWidth(), imageicon.getIconHeight());
					g.setColor(previousColor);
				}
				g.drawImage(image, easting-imageicon.getIconWidth()/2, northing-imageicon.getIconHeight()/2, _mapPanel);
				occupiedRects.add(iconRect);
			}
		}

		// The default label position is 12 pixels right of and 2 pixels above the anchor, shifted
		// by the element's own label offset when it has one. The y offset is subtracted, so a
		// positive value moves the label up: anchor (100, 50) with offset (5, 3) puts the label at
		// (117, 45).
		if(showNames) {
			Color outlineColor = null;
			boolean isNameSelected = isLabelNameSelected(basinelement2.getName());
			double labelEasting = canvasElement.getLabelX();
			double labelNorthing = canvasElement.getLabelY();
			int inc_x = easting + 12;
			int inc_y = northing - 2;
			if(canvasElement.hasLabel()) {
				inc_x += (int)labelEasting;
				inc_y -= (int)labelNorthing;
			}
			boolean inverted = false;
			Color txtColor = Color.blue;
			float txtSize = 1.0F;
			// Names-only mode centres the text on the anchor using the font's string bounds, so a
			// 40x12 name at (100, 50) starts at (80, 44). The text takes the element's type colour
			// with the viewport background as outline, non-reach labels are passed as inverted,
			// and the size argument becomes -1.
			if(!showIcons) {
				if(basinelement2.getElementType().equals(ElementType.REACH))
					inverted = false;
				else inverted = true;
				txtColor = drawColor;
				outlineColor = _mapPanel.viewport().getBackgroundColor();
				Rectangle2D rect = (g.getFont()).getStringBounds(basinelement2.getName(),
							g2.getFontRenderContext());
				inc_x = -(int)rect.getWidth()/2;
				inc_y = -(int)rect.getHeight()/2;
				inc_x = easting+inc_x;
				inc_y = northing+inc_y;
				txtSize = -1;
			}
			// A selected label overrides the outline colour with light grey in either mode.
			if(isNameSelected)
				outlineColor = Color.lightGray;
			// Every drawn label is registered with the viewport and kept in labelVector for
			// labelAt, getLabel and selectLabel.
			MapLabelItem maplabelitem = new MapLabelItem(basinelement2.getName(), inc_x, inc_y,
					0, 0, 0, txtSize, g.getFont(),
					txtColor, outlineColor, inverted, g);
			_mapPanel.viewport().addMapLabelItem(maplabelitem);
			labelVector.add(maplabelitem);
		}
	}
	/**
	 draw the lines from the given element to its diverted, auxiliary and
	 downstream elements
	*/
	protected void drawConnections(BasinElement2 basinelement2, Graphics g,
					MapScale mapScale) {
		if (basinelement2 == null) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g;
		CanvasElement ce = basinelement2.getCanvasElement();
		double eastingd = ce.getCanvasX();
		double northingd = ce.getCanvasY();
		int easting = mapScale.e2x(eastingd);
		int northing = mapScale.n2y(northingd);
		// Each connection line is black unless names-only mode is on, when it takes a style
		// colour: the diversion or reservoir style for their dashed lines, and this element's type
		// colour for the downstream line.
		Color drawColor = Color.black;
		if (basinelement2.getElementType().equals(ElementType.DIVERSION)) {
			drawColor = Color.decode((String) diversionData.getProperties().get(
							"HmsDiversionData.color"));
		} else if (basinelement2.getElementType().equals(ElementType.SUBBASIN)) {
			drawColor = Color.decode((String) subbasinData.getProperties().get(
							"HmsSubbasinData.color"));
		} else if (basinelement2.getElementType().equals(ElementType.JUNCTION)) {
			drawColor = Color.decode((String) junctionData.getProperties().get(
							"HmsJunctionData.color"));
		} else if (basinelement2.getElementType().equals(ElementType.REACH)) {
			drawColor = Color.decode((String) reachData.getProperties().get(
							"HmsReachData.color"));
		} else if (basinelement2.getElementType().equals(ElementType.RESERVOIR)) {
			drawColor = Color.decode((String) reservoirData.getProperties().get(
							"HmsReservoirData.color"));
		} else if (basinelement2.getElementType().equals(ElementType.SINK)) {
			drawColor = Color.decode((String) sinkData.getProperties().get(
							"HmsSinkData.color"));
		} else if (basinelement2.getElementType().equals(ElementType.SOURCE)) {
			drawColor = Color.decode((String) sourceData.getProperties().get(
							"HmsSourceData.color"));
		}
		// A diversion with a target gets a 1-pixel dashed line, 3 pixels on and 3 off, to that
		// target. When the target is a reach the line ends at the reach's from point, otherwise at
		// its canvas point; stroke and colour are restored afterwards.
		if (basinelement2.getElementType().equals(ElementType.DIVERSION)) {
			DiversionElement2 ie = (DiversionElement2) basinelement2;
			BasinElement2 target = ie.getDiversionTarget();
			if(target != null) {
				Stroke oldStroke = g2.getStroke();
				float width = 1;
				float dash[] = { 3,3 };
				BasicStroke newStroke = new BasicStroke(width,
					BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 10.0f,
					dash, 0.0f);
				Color lineColor = Color.BLACK;
				if(showNames && !showIcons)
					lineColor = Color.decode((String)diversionData.getProperties().get("HmsDiversionData.color"));
				Color oldColor = g2.getColor();
				g2.setStroke(newStroke);
				g2.setColor(lineColor);
				int easting3 = 0;
				int northing3 = 0;
				if (target.getElementType().equals(ElementType.REACH)) {
					easting3 = mapScale.e2x(target.getCanvasElement().getFromCanvasX());
					northing3 = mapScale.n2y(target.getCanvasElement().getFromCanvasY());
				} else {
					easting3 = mapScale.e2x(target.getCanvasElement().getCanvasX());
					northing3 = mapScale.n2y(target.getCanvasElement().getCanvasY());
				}
				g2.drawLine(easting3, northing3, easting, northing);
				g2.setStroke(oldStroke);
				g2.setColor(oldColor);
			}
		}
		// dashed line from a reservoir to its auxiliary element
		if (basinelement2.getElementType().equals(ElementType.RESERVOIR)) {
			// A reservoir is cast to RoutingReach to reach its auxiliary target; the line follows
			// the same dash pattern and end-point rules as the diversion line.
			RoutingReach ie = (RoutingReach) basinelement2;
			BasinElement2 target = ie.getAuxiliaryTarget();
			if(target != null) {
				Stroke oldStroke = g2.getStroke();
				float width = 1;
				float dash[] = { 3,3 };
				BasicStroke newStroke = new BasicStroke(width,
					BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 10.0f,
					dash, 0.0f);
				Color lineColor = Color.BLACK;
				if(showNames && !showIcons)
					lineColor = Color.decode((String)reservoirData.getProperties().get("HmsReservoirData.color"));
				Color oldColor = g2.getColor();
				g2.setStroke(newStroke);
				g2.setColor(lineColor);
				int easting3 = 0;
				int northing3 = 0;
				if (target.getElementType().equals(ElementType.REACH)) {
					easting3 = mapScale.e2x(target.getCanvasElement().getFromCanvasX());
					northing3 = mapScale.n2y(target.getCanvasElement().getFromCanvasY());
				} else {
					easting3 = mapScale.e2x(target.getCanvasElement().getCanvasX());
					northing3 = mapScale.n2y(target.getCanvasElement().getCanvasY());
				}
				g2.drawLine(easting3, northing3, easting, northing);
				g2.setStroke(oldStroke);
				g2.setColor(oldColor);
			}
		}
		// The solid downstream line runs from this element's canvas point to the downstream
		// element's canvas point, or to its from point when the downstream element is a
		// SedimentReach, so the line meets the start of that reach.
		if (basinelement2.getDownstreamElement() != null) {
			BasinElement2 downstream = basinelement2.getDownstreamElement();
			CanvasElement ce2 = downstream.getCanvasElement();
			double easting2d = ce2.getCanvasX();
			double northing2d = ce2.getCanvasY();
			if (downstream instanceof SedimentReach) {
				easting2d = ce2.getFromCanvasX();
				northing2d = ce2.getFromCanvasY();
			}
			int easting2 = mapScale.e2x(easting2d);
			int northing2 = mapScale.n2y(northing2d);
			// change color
			Color oldColor = g.getColor();
			Color lineColor = Color.BLACK;
			if(showNames && !showIcons)
				lineColor = drawColor;
			g.setColor(lineColor);
			g.drawLine(easting, northing, easting2, northing2);
			g.setColor(oldColor);
		}
	}
	void addReachGlyph(BasinElement2 basinelement2) {
		// The glyph for a new element is added at once, and an Element2 task holding this glyph
		// and the element is queued on the Swing event thread.
		reachGlyphs.add(new ReachGlyph(this, basinelement2, this));
		SwingUtilities.invokeLater(new Element2(this, basinelement2));
	}
	void removeReachGlyph(BasinElement2 basinelement2) {
		// Removes and disposes only the first glyph whose element equals the given one; a repaint
		// task is queued whether or not a match was found.
		Enumeration enumeration = reachGlyphs.elements();
		while(enumeration.hasMoreElements()) {
			ReachGlyph reachglyph = (ReachGlyph)enumeration.nextElement();
			if(reachglyph.getElement().equals(basinelement2)) {
				reachGlyphs.remove(reachglyph);
				reachglyph.dispose();
				break;
			}
		}
		SwingUtilities.invokeLater(new RepaintTask(this));
	}
	void notifyElementEdited(BasinElement2 basinelement2) {
		// Edit, add and remove notices are each wrapped in a task queued on the Swing event
		// thread, so callers return at once and the map is updated later on that thread.
		SwingUtilities.invokeLater(new ElementEditedTask(this, basinelement2));
	}
	final void notifyElementAdded(BasinElement2 basinelement2) {
		SwingUtilities.invokeLater(new ElementAddedTask(this, basinelement2));
	}
	final void notifyElementRemoved(BasinElement2 basinelement2) {
		SwingUtilities.invokeLater(new ElementRemovedTask(this, basinelement2));
	}
	/**
	 Convert a local point to a world point

	@param  localpt The LocalPt to convert to world coordinates.
	@return the WorldPt  that is equivalent to given LocalPt.
	*/
	private WorldPt toWorld(LocalPt localpt) {
		// Both conversions use the panel's current scale, so the same point gives different
		// results after a zoom or pan.
		return _mapPanel.scale().lp2wp(localpt);
	}
	/**
	 Convert a world point to a local point

	@param  worldpt The WorldPt to convert to window coordinates.
	@return the LocalPt  that is equivalent to given WorldPt.
	*/
	private LocalPt toLocal(WorldPt worldpt) {
		return _mapPanel.scale().wp2lp(worldpt);
	}
	/**
	 Return a BasinElement from the given WorldPt

	@param  worldpt Any world coordinate position for which to find the element
				whose glyph is at this position.
	@return the BasinElement if found for which the worldpt coordinates
				intersect.
	*/
	protected BasinElement2 elementAt(WorldPt worldpt) {
		if (basin == null)
			return null;
		if (worldpt == null) {
			return null;
		}
		// check names first, since they might be on top of icons
		if (showNames && !showIcons) {
			MapLabelItem maplabelitem = labelAt(worldpt);
			if (maplabelitem != null) {
				String elementName = maplabelitem.getText();
				BasinElement2 element = basin.getElement(elementName);
				return element;
			}
		}
		// mapDiameter is the world-coordinate width of 12 pixels at the current scale. Each
		// element point is tested with a WorldRect built from that point and this size, so the hit
		// area keeps the same screen size at any zoom.
		double mapDiameter = _mapPanel.scale().x2e(12)-
							 _mapPanel.scale().x2e(0);
		// check all elements except reaches first
		List list = basin.getElements(ElementType.ALL);
		// Non-reach elements are tested first and the first hit in list order wins, so an icon
		// takes priority over any reach that passes under it.
		for(int i=0;i < list.size(); i++) {
			BasinElement2 basinelement2 = (BasinElement2)list.get(i);
			if (!(basinelement2.getElementType().equals(ElementType.REACH))) {
				CanvasElement canvasEle = basinelement2.getCanvasElement();
				double easting = canvasEle.getCanvasX();
				double northing = canvasEle.getCanvasY();
				WorldRect wr = null;
				WorldPt wp = null;
				wp = new WorldPt(easting, northing);
				wr = new WorldRect(wp, mapDiameter);
				if(wr.contains(worldpt)) {
					return basinelement2;
				}
			}
		}
		// now do reaches
		List reaches = basin.getElements(ElementType.REACH);
		// Each reach is tested at its canvas end, then its from end, then along its whole line.
		// The end flags are rewritten for every reach examined, so after a miss both are false and
		// after a hit they describe the reach returned.
		for(int i=0;i < reaches.size(); i++) {
			BasinElement2 basinelement2 = (BasinElement2)reaches.get(i);
			CanvasElement canvasEle = basinelement2.getCanvasElement();
			double easting = canvasEle.getCanvasX();
			double northing = canvasEle.getCanvasY();
			WorldRect wr = null;
			WorldPt wp = null;
			wp = new WorldPt(easting, northing);
			wr = new WorldRect(wp, mapDiameter);
			if(wr.contains(worldpt)) {
				// Reaches are cast to SedimentReach, so every element of REACH type must be one. A
				// hit at the canvas end flags that end only when the reach has no downstream
				// element, but selectedReach is set either way.
				firstEndSelected = true;
				selectedReach = (SedimentReach)basinelement2;
				SedimentReach sr = (SedimentReach)basinelement2;
				if(sr.getDownstreamElement() != null)
					firstEndSelected = false;
				secondEndSelected = false;
				return basinelement2;
			}
			else {
				firstEndSelected = false;
			}
			northing = canvasEle.getFromCanvasY();
			easting = canvasEle.getFromCanvasX();
			wp = new WorldPt(easting, northing);
			wr = new WorldRect(wp, mapDiameter);
			if(wr.contains(worldpt)) {
				secondEndSelected = true;
				selectedReach = (SedimentReach)basinelement2;
				return basinelement2;
			}
			else {
				secondEndSelected = false;
			}
			// not rubberbanded end point, maybe short reach
			// use MapScale
			MapScale mapScale = _mapPanel.scale();
			double eastingd = canvasEle.getCanvasX();
			double northingd = canvasEle.getCanvasY();
			double freachEeastingd = canvasEle.getFromCanvasX();
			double freachNeastingd = canvasEle.getFromCanvasY();
			int easting2 = mapScale.e2x(eastingd);
			int northing2 = mapScale.n2y(northingd);
			int freachFromEasting = mapScale.e2x(freachEeastingd);
			int freachFromNorthing = mapScale.n2y(freachNeastingd);
			Line2D line2d = new Line2D.Double((double)freachFromEasting,
							  (double)freachFromNorthing,
							  (double)easting2,
							  (double)northing2);
			// The click is compared in device pixels: ptSegDist gives the distance to the nearest
			// point of the segment, and anything under 6 pixels counts. For a reach from (0,0) to
			// (100,0), a click at (50,4) is 4 pixels away and hits, while (50,7) misses.
			double distance = line2d.ptSegDist(
								mapScale.e2x(worldpt.e),
								mapScale.n2y(worldpt.n));
			if(distance < 6) {
				return basinelement2;
			}
		}
		return null;
	}
	/**
	 * select the given label
		 @param labelName
	 */
	private void selectLabel(String labelName) {
		// search the labelVector for labelName
		for (Iterator iterator = labelVector.iterator(); iterator.hasNext();) {
			// Adds at most one Selection, for the first label in labelVector whose text matches
			// under ModelSettings' name comparison. A name not drawn in the last paint adds
			// nothing, and entries already in labelSelectionVector are not checked.
			MapLabelItem maplabelitem = (MapLabelItem)iterator.next();
			if(ModelSettings.getInstance().equals(maplabelitem.getText(), labelName)) {
				// add it to label selection vector
				Selection selection = new Selection(this, maplabelitem, false);
				labelSelectionVector.add(selection);
				break;
			}
		}

	}
	/**
	 * deselect the given label
		 @param labelName
	 */
	private void deselectLabel(String labelName) {
		// search the labelSelectionVector for labelName
		for (Iterator iterator = labelSelectionVector.iterator(); iterator.hasNext();) {
			// Removes only the first matching entry and breaks at once, so the iterator is never
			// advanced after the vector has changed.
			Selection selection = (Selection)iterator.next();
			MapLabelItem maplabelitem = (MapLabelItem)selection.object;
			if(ModelSettings.getInstance().equals(maplabelitem.getText(), labelName)) {
				// remove it from label selection vector
				labelSelectionVector.remove(selection);
				break;
			}
		}
	}
	/**
	 Return a MaplabelItem from the given WorldPt

	@param	worldpt WorldPt to find MaplabelItem for.
	@return	the MaplabelItem corresponding to the position specifed by
				the worldpt, if found; otherwise, return null.
	*/
	protected MapLabelItem labelAt(WorldPt worldpt) {
		if(basin == null)
			return null;
		if(worldpt == null) {
			return null;
		}
		if(showNames == false) {
			return null;
		}
		// Each label's rectangle is padded by a quarter of its height on every side before the
		// test, so a 40x12 label gains 3 pixels each way and becomes 46x18. The first label in
		// drawing order that contains the point wins.
		MapLabelItem match = null;
		int easting = _mapPanel.scale().e2x(worldpt.e);
		int northing = _mapPanel.scale().n2y(worldpt.n);
		LocalPt localpt = new LocalPt(easting, northing);
		for (int i = 0; i < labelVector.size(); i++) {
			MapLabelItem maplabelitem = (MapLabelItem)labelVector.get(i);
			LocalRect localrect = new LocalRect(maplabelitem.getLocalRect());
			int margin = localrect.height()/4;
			localrect.t -= margin;
			localrect.b += margin;
			localrect.l -= margin;
			localrect.r += margin;
			localrect.justify();
			if (localrect.contains(localpt)) {
				return maplabelitem;
			}
		}
		return match;
	}
	/**
	invoked on selection by rectangle drag
		@param localrect	the system selected the graphical elements in a mouse
							drag action and they will be supplied in LocalRect
							 coordinates.
	*/
	protected void selectInRect(LocalRect localrect) {
		// The old selection size is kept so the map is painted once at the end if anything was
		// deselected. Both selection lists are cleared without painting, and the cached menus are
		// dropped.
		int i = selectionVector.size();
		clearSelection(false);
		clearLabelSelection(false);
		resetMenus();
		labelSelectionVector.clear();
		List list = basin.getElements(ElementType.ALL);
		ArrayList namesList = new ArrayList();
		MapScale mapScale = _mapPanel.scale();
		for(int j=0;j < list.size(); j++) {
			BasinElement2 basinelement2 = (BasinElement2)list.get(j);
			CanvasElement canvasEle = basinelement2.getCanvasElement();
			double eastingd = canvasEle.getCanvasX();
			double northingd = canvasEle.getCanvasY();
			int easting = mapScale.e2x(eastingd);
			int northing = mapScale.n2y(northingd);
			LocalPt localpt = new LocalPt(easting, northing);
			// A reach is tested by the midpoint of its two ends, where its label is anchored;
			// other elements are tested by their canvas point.
			if(basinelement2.getElementType().equals(ElementType.REACH)) {
				int reachFromEasting = mapScale.e2x(canvasEle.getFromCanvasX());
				int reachFromNorthing = mapScale.n2y(canvasEle.getFromCanvasY());
				easting = (reachFromEasting + easting)/2;
				northing = (reachFromNorthing + northing)/2;
				localpt = new LocalPt(easting, northing);
			}
			if(localrect.contains(localpt)) {
				Selection selection = new Selection(this, basinelement2, false);
				if(!selectionVector.contains(selection)) {
					selectionVector.addElement(selection);
				}
				namesList.add(basinelement2.getName());
			}
		}
		// The frame is told of the new selection only when at least one element fell inside the
		// rectangle.
		if(namesList.size() > 0)
			Hms.hmsFrame().setSelectedItems(namesList, 2);
		if(i > 0 || namesList.size() > 0)
			_mapPanel.paintMap();
	}
	/**
	invoked when the user clicks on a point in the canvas

		@param basinelement2	the BasinElement that contains the graphical
							representation at the location of the mouse
							click.
		@param mask			the modifier mask; when bit 0x80 is set, the
							element's selection is toggled.
		@param isRect		true if the element's label should be selected too
	*/
	protected void select(BasinElement2 basinelement2, int mask, boolean isRect) {
		// Every call drops the cached popups, so handlePopup rebuilds them for the new selection.
		// With bit 0x80 of mask set, an unselected element is added (with its label when isRect)
		// and a selected one is removed along with its label; without it, the element is added if
		// absent and earlier selections are kept.
		resetMenus();
		if(basinelement2 != null) {
			Selection selection = new Selection(this, basinelement2, false);
			if((mask & 0x80) == 0x80) {
// see if element is already selected, if so remove it
				if (!selectionVector.contains(selection)) {
					selectionVector.addElement(selection);
					if(isRect)
						selectLabel(basinelement2.getName());
				} else {
					selectionVector.removeElement(selection);
					deselectLabel(basinelement2.getName());
				}
			} else {
				if (!selectionVector.contains(selection)) {
					selectionVector.addElement(selection);
				}
				if(isRect)
					selectLabel(basinelement2.getName());
			}
			_mapPanel.paintMap();
		} else {
			// A null element clears both selection lists, painting when either was non-empty.
			clearSelection(true);
			clearLabelSelection(true);
		}
		// The frame's selected item list is rebuilt from every entry in selectionVector, in
		// selection order, so it matches the map after each click.
		ArrayList namesList = new ArrayList();
		for (int i = 0; i < selectionVector.size(); i++) {
			namesList.add(((BasinElement2)
			 ((Selection)selectionVector.get(i)).object).getName());
		}
		Hms.hmsFrame().setSelectedItems(namesList, 2);
	}
	/**
	 check to see if the element is already selected

	@param	name Name of the element to check to see if it is selected.
	@return	true if the element is selected; otherwise, return false.
	*/
	protected boolean isNameSelected(String name) {
		if(name == null)
			return false;
		// Exact, case-sensitive name match through compareTo against each selected element; a null
		// name is never selected.
		for (int i = 0; i < selectionVector.size(); i++) {
			if (name.compareTo(((BasinElement2)
				((Selection)selectionVector.get(i)).object).getName()) == 0) {
				return true;
			}
		}
		return false;
	}
	/**
	 check to see if MaplabelItem is already selected

	@param	name Name of the element to check to see if it is selected.
	@return	true if the MaplabelItem is selected; otherwise, return false.
	*/
	protected boolean isLabelNameSelected(String name) {
		if(name == null)
			return false;
		// Same exact match, but against the text of the selected labels.
		for (int i = 0; i < labelSelectionVector.size(); i++) {
			if (name.compareTo(((MapLabelItem)
				((Selection)labelSelectionVector.get(i)).object).getText()) == 0) {
				return true;
			}
		}
		return false;
	}
	/**
	 select the given list of elements from the canvas

		@param list			a List of objects of all the elements that
							should be added to the selection list.  It is
							assumed that all objects in the given List are
							also in the model.
		@param doZoom	true if the map should zoom so that all selected
						 elements are visible.
	*/
	public void addSelectedElements(List list, boolean doZoom) {
		// The list replaces the whole element selection while the label selection is left
		// untouched. rect starts as the current view extents and grows to take in each newly added
		// element's 12-pixel box, plus the box at a reach's from end, so the zoom shows every
		// chosen element and still contains the old view.
		ArrayList names = new ArrayList();
		resetMenus();
		WorldRect rect = _mapPanel.getCurrentExtents();
		if (list != null) {
			selectionVector.removeAllElements();
			double mapDiameter = _mapPanel.scale().x2e(12)-_mapPanel.scale().x2e(0);
			for (int i = 0; i < list.size(); i++) {
				BasinElement2 element = (BasinElement2)list.get(i);
				// add the element to the selection vector if no already contained
				Selection selection = new Selection(this, element, false);
				if (!selectionVector.contains(selection)) {
					selectionVector.addElement(selection);
					names.add(element.getName());
					CanvasElement canvasEle = element.getCanvasElement();
					WorldRect wr = null;
					WorldPt wp = null;
					double easting = canvasEle.getCanvasX();
					double northing = canvasEle.getCanvasY();
					wp = new WorldPt(easting, northing);
					wr = new WorldRect(wp, mapDiameter);
					if(element.getElementType().equals(ElementType.REACH)){
						easting = canvasEle.getFromCanvasX();
						northing = canvasEle.getFromCanvasY();
						wp = new WorldPt(easting, northing);
						wr.grow(new WorldRect(wp, mapDiameter));
					}
					if(!rect.contains(wr))
						rect.grow(wr);
				}
			}
			// Zooming casts the map panel to MapGlyphSet, so the panel must be one when doZoom is
			// true.
			if(doZoom)
				((MapGlyphSet)_mapPanel).zoomTo(rect);
		} else {
			// A null list clears the element selection, painting if it was non-empty, and the map
			// is painted once more below.
			clearSelection();
		}
		_mapPanel.paintMap();
	}
	/**
	 get the MapLabelItem representing the given label.

	@param	name Name of the element whose glyph will be returned.
	@return	the MapLabelItem corresponding to the given name, if found; otherwise,
				return null.
	*/
	public MapLabelItem getLabel(String name) {
		// Linear search of the labels from the last paint using ModelSettings' name comparison;
		// null when the name was not drawn, for example while names are hidden.
		MapLabelItem result = null;
		for (Iterator iterator = labelVector.iterator(); iterator.hasNext();) {
			MapLabelItem maplabelitem = (MapLabelItem)iterator.next();
			if(ModelSettings.getInstance().equals(maplabelitem.getText(), name)) {
				result = maplabelitem;
				break;
			}
		}
		return result;
	}
	/**
	 get the MapLabelItem  vector

	@return	return the MapLabelItem Vector
	*/
	public Vector getLabelVector() {
		// These getters return the live vectors, not copies, so callers see and can alter the same
		// objects this glyph draws from.
		return labelVector;
	}
	/**
	 get the selection Vector

	@return	return  Vector
	*/
	public Vector getSelectionVector() {
		return selectionVector;
	}
	/**
	 get the label selection Vector

	@return	return  Vector
	*/
	public Vector getLabelSelectionVector() {
		return labelSelectionVector;
	}
	/**
	 clear all glyphs from the selected list.

	@param repaint whether to repaint if removing something from selection list
	*/
	public void clearSelection(boolean repaint) {
		// Reach end flags and selectedReach are reset on every call; the map is painted only when
		// something was removed and repaint is true, so clearing an empty selection costs no
		// paint.
		super.clearSelection();
		secondEndSelected = false;
		firstEndSelected = false;
		selectedReach = null;
		int size = selectionVector.size();
		if(size > 0) {
			selectionVector.removeAllElements();
			if(repaint)
				_mapPanel.paintMap();
		}
	}
	/**
	 * calls clearSelection(boolean) with repaint = true
	 */
	@Override
	public void clearSelection() {
		clearSelection(true);
	}
	protected void clearLabelSelection(boolean repaint) {
		// Follows the same rule: the label selection is emptied and painted only when it had
		// entries and repaint is true.
		int size = labelSelectionVector.size();
		if(size > 0) {
			labelSelectionVector.removeAllElements();
			if(repaint)
				_mapPanel.paintMap();
		}
	}
	protected void resetMenus() {
		// Drops both cached popup menus; the next handlePopup builds fresh ones.
		pointMenu = null;
		elementMenu = null;
	}
	/**
		get the JmenuItems and show the popup menu

	 @param localPt  the location of the menu to handle in local coordinates.
	 @param mask  state of the modifier keys.
	 @param component  component triggering event.
	 @return whether this method has matched and handled the request
	*/
	protected boolean handlePopup(LocalPt localPt, int mask, Component component) {
		// The local point is converted to world coordinates and hit-tested with elementAt, which
		// also updates the reach end flags. An empty spot shows the point menu, created on first
		// use and reused afterwards.
		BasinElement2 basinElement2 = elementAt(toWorld(localPt));
		if (basinElement2 == null) {
			if(pointMenu == null)
				pointMenu = new PointMenu(this);
			// lastPoint is recorded for both kinds of popup, so a later paste lands where the menu
			// was opened.
			lastPoint = localPt;
			pointMenu.getPopupMenu().show(component, localPt.x, localPt.y);

			return true;
		} else {
			// see if the element is in the currently selected elements
			if (selectionVector.size() > 0) {
				boolean elementSelected = false;
				for (int i = 0; i < selectionVector.size(); i++) {
					Selection selection = (Selection) selectionVector.get(i);
					if (selection.object instanceof BasinElement2) {
						BasinElement2 selectedElement = (BasinElement2) selection.object;
						if (selectedElement.equals(basinElement2)) {
							elementSelected = true;
							break;
						}
					}
				}
				if (!elementSelected) {
					clearSelection(false);
					clearLabelSelection(false);
					select(basinElement2, mask, false);
				}
			} else {
				clearSelection(false);
				clearLabelSelection(false);
				select(basinElement2, mask, false);
			}
			// elementMenu is reused until resetMenus clears it or another element is clicked.
			// select calls resetMenus, so it is rebuilt when the selection changed.
			if(elementMenu == null || !basinElement2.equals(elementMenu.getElement()))
				elementMenu = new BasinElementPopup(this, basinElement2);
			lastPoint = localPt;
			JPopupMenu popupMenu;
			// The menu is built in its multi-element form when more than one element is selected;
			// a null menu is not shown, and true is returned in every case.
			if (selectionVector == null || selectionVector.size() <= 1 ) {
				popupMenu = elementMenu.createPopupMenu(false);
			} else {
				popupMenu = elementMenu.createPopupMenu(true);
			}
			if (popupMenu != null) {
				popupMenu.show(component, localPt.x,
							localPt.y);
			}
			return true;
		}
	}
	/**
		Set whether or not the model is drawn showing names adjacent to
		icons, or just names

		@param  showNamesIn on the map
	*/
	public void setShowNames(boolean showNamesIn) {
		// Nothing happens unless the flag changes. Hiding names also empties the label selection,
		// since no labels will be drawn. The new value is written to the basin schematic, then the
		// panel is invalidated, validated and repainted.
		if(showNamesIn != showNames) {
			showNames = showNamesIn;
			if(!showNames)
				labelSelectionVector.clear();
			basin.getSchematic().setDrawIconLabels(showNamesIn);
			_mapPanel.invalidate();
			_mapPanel.validate();
			_mapPanel.paintMap();
		}
	}
	/**
		 Set whether or not the model is drawn showing icons, or lines

		@param  showIconsIn whether or not to show the icons.
	*/
	public void setShowIcons(boolean showIconsIn) {
		// Same pattern as setShowNames: the flag is stored, written to the schematic and the panel
		// relaid out and repainted, but only on a change.
		if(showIconsIn != showIcons) {
			showIcons = showIconsIn;
			basin.getSchematic().setDrawIcons(showIconsIn);
			_mapPanel.invalidate();
			_mapPanel.validate();
			_mapPanel.paintMap();
		}
	}
	/**
		 Set whether or not the model is drawn showing direction

		@param showFlowDirectionIn Flag set true or false
		@result The direction is modified and drawn in the view.
	*/
	public void setShowFlowDirection(boolean showFlowDirectionIn) {
		// Only a change is applied; the schematic then remembers whether flow arrows are drawn.
		if(showFlowDirectionIn != showFlowDirection) {
			showFlowDirection = showFlowDirectionIn;
			basin.getSchematic().setDrawFlowDirection(showFlowDirectionIn);
			_mapPanel.invalidate();
			_mapPanel.validate();
			_mapPanel.paintMap();
		}
	}
	/**
		Return whether or not the map is showing flow direction

		@return The getShowFlowDirection flag
  */
	public boolean getShowFlowDirection() {
		return showFlowDirection;
   }
	/**
		Return whether or not the map is showing icons

		@return The getShowIcons flag
  */
	public boolean getShowIcons() {
		return showIcons;
	}
	/**
		Return whether or not the map is showing names

		@return The ShowNames flag
  */
	public boolean getShowNames() {
		return showNames;
	}
	/**
		setReachData
	*/
	public void setReachData(ReachStyle reachdatain) {
		// A replaced style takes effect from the next paint, and releaseReferences releases the
		// properties of the style object held at that time.
		reachData = reachdatain;
	}
	/**
		setJunctionData
	*/
	public void setJunctionData(JunctionStyle junctiondatain) {
		junctionData = junctiondatain;
	}
	/**
		setReservoirData

		@param reservoirdatain ReservoirData
	*/
	public void setReservoirData(ReservoirStyle reservoirdatain) {
		reservoirData = reservoirdatain;
	}
	/**
		setDiversionData

		@param diversiondatain DiversionData
	*/
	public void setDiversionData(DiversionStyle diversiondatain) {
		diversionData = diversiondatain;
	}
	/**
		 setSubbasinData

		@param subbasindatain SubbasinData
	*/
	public void setSubbasinData(SubbasinStyle subbasindatain) {
		subbasinData = subbasindatain;
	}
	/**
		setSourceData

		@param sourcedatain SourceData
	*/
	public void setSourceData(SourceStyle sourcedatain) {
		sourceData = sourcedatain;
	}
	/**
		setSinkData
		@param singdatain SinkData
	*/
	public void setSinkData(SinkStyle singdatain) {
		sinkData = singdatain;
	}
	/**
		getReachData
	*/
	public ReachStyle getReachData() {
		return reachData;
	}
	/**
		getJunctionData
	*/
	public JunctionStyle getJunctionData() {
		return junctionData;
	}
	/**
		getReservoirData
	*/
	public ReservoirStyle getReservoirData() {
		return reservoirData;
	}
	/**
		getDiversionData
	*/
	public DiversionStyle getDiversionData() {
		return diversionData;
	}
	/**
		getSubbasinData
	 */
	public SubbasinStyle getSubbasinData() {
		return subbasinData;
	}
	/**
		getSourceData
	*/
	public SourceStyle getSourceData() {
		return sourceData;
	}
	/**
		getSinkData
	 */
	public SinkStyle getSinkData() {
		return sinkData;
	}
	/**
		set a flag to indicate whether an element is being dragged

		@param draggingIn flag
	*/
	public void setDragging(boolean draggingIn) {
		dragging = draggingIn;
	}
	/**
		return whether the map is in the midst of an element dragging operation
		@return true if dragging
	*/
	public boolean dragging() {
		return dragging;
	}
	/**
	 take the appropriate action

	@param actionEvent ActionEvent to perform
	*/
	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		// Commands are matched without regard to case in a single else-if chain; an unknown
		// command does nothing.
		String command = actionEvent.getActionCommand();
		MapScale ms = _mapPanel.scale();
		ms.x2e(0);
		ms.y2n(0);
		if(command.equalsIgnoreCase("edit")) {
			// edit works from the frame's selected item names rather than from selectionVector,
			// and each named element gets a viewer opened beside it on screen.
			ArrayList list = Hms.hmsFrame().getSelectedItems();
			if(list != null && list.size() > 0) {
				String basinName = getBasin().getName();
				int size = list.size();
				if(size != 1) {
					for (Iterator iterator = list.iterator(); iterator.hasNext();) {
						String elementName = (String)iterator.next();
						BasinElement2 element = basin.getElement(elementName);
						LocalPt labelPt;
						// The viewer is placed at the element's point, or at the midpoint of a
						// reach's ends: to-end (100, 40) and from-end (60, 80) give (80, 60). That
						// map-panel point is converted into the main frame's coordinates, and the
						// frame's own position is added to get screen coordinates.
						if (element.getElementType().equals(ElementType.REACH)) {
							LocalPt toPt = toLocal(new WorldPt(element.getCanvasElement().getCanvasX(), element.getCanvasElement().getCanvasY()));
							LocalPt fromPt = toLocal(new WorldPt(element.getCanvasElement().getFromCanvasX(), element.getCanvasElement().getFromCanvasY()));
							labelPt = new LocalPt((toPt.x +	fromPt.x)/2,	(toPt.y + fromPt.y)/2);
						}
						else labelPt = toLocal(new WorldPt(element.getCanvasElement().getCanvasX(), element.getCanvasElement().getCanvasY()));
						int x = labelPt.x;
						int y = labelPt.y;
						Point point = SwingUtilities.convertPoint(Hms.hmsFrame().getMapPanel(), x, y, Hms.hmsFrame());
						point.x += Hms.hmsFrame().getX();
						point.y += Hms.hmsFrame().getY();
						DialogWindow dw = ViewerOpener.openViewer(basinName, elementName, point);
						// Each opened viewer is handed to a MultiEditTask queued on the Swing
						// event thread; the single-element branch below does the same with a
						// SingleEditTask.
						SwingUtilities.invokeLater(new MultiEditTask(this, dw));
					}
				}
				else {
					String elementName = (String)list.get(0);
					BasinElement2 element = basin.getElement(elementName);
					LocalPt labelPt;
					if (element.getElementType().equals(ElementType.REACH)) {
						LocalPt toPt = toLocal(new WorldPt(element.getCanvasElement().getCanvasX(), element.getCanvasElement().getCanvasY()));
						LocalPt fromPt = toLocal(new WorldPt(element.getCanvasElement().getFromCanvasX(), element.getCanvasElement().getFromCanvasY()));
						labelPt = new LocalPt((toPt.x +	fromPt.x)/2,	(toPt.y + fromPt.y)/2);
					}
					else labelPt = toLocal(new WorldPt(element.getCanvasElement().getCanvasX(), element.getCanvasElement().getCanvasY()));
					int x = labelPt.x;
					int y = labelPt.y;
					Point point = SwingUtilities.convertPoint(Hms.hmsFrame().getMapPanel(), x, y, Hms.hmsFrame());
					point.x += Hms.hmsFrame().getX();
					point.y += Hms.hmsFrame().getY();
					DialogWindow dw = ViewerOpener.openViewer(basinName, elementName, point);
					SwingUtilities.invokeLater(new SingleEditTask(this, dw));
				}
			}
		}
		else
		if(command.equalsIgnoreCase("select_all")) {
			// Selects every element without zooming; the names are then sent to the frame, because
			// addSelectedElements does not notify it.
			List list = basin.getElements(ElementType.ALL);
			ArrayList elements = new ArrayList(list);
			addSelectedElements(elements, false);
			ArrayList names = new ArrayList();
			int listsize = elements.size();
			for(int i = 0; i < listsize; i++)
				names.add(((BasinElement2)elements.get(i)).getName());
			Hms.hmsFrame().setSelectedItems(names, 2);
		}
		else
		if(command.equalsIgnoreCase("clear_selection")) {
			clearSelection();
		}
		else
		if(command.equalsIgnoreCase("cut_elements")) {
			// With delete warnings on, nothing happens unless the user answers Yes. The selected
			// elements are collected in selection order and passed to a ListTask bound to the
			// model manager, then one ReadFieldIndexTask per element, carrying its name and the
			// basin name, is submitted through AppShutdown; both branches submit the same tasks.
			if(selectionVector.size() > 0) {
				if(DataCache.getProject().isWarnDelete()) {
					int readFlag = JOptionPane.showConfirmDialog(_mapPanel,
								Messages.getMessage("PE1_CutMessage_Element"),
								basin.getName(),
								JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE);
					if(readFlag == JOptionPane.YES_OPTION) {
					    Vector elements = new Vector();
					    int i = selectionVector.size();
					    for(int j = 0; j < i; j++) {
							elements.add((BasinElement2)((Selection)selectionVector.get(j)).object);
						}
						ModelManager modelManager = DataCache.getModelManager();
						ListTask listTask = new ListTask(elements);
						listTask.setModel(modelManager);
						AppShutdown.submit(listTask);
						for(int j = 0; j < elements.size(); j++) {
							BasinElement2 basinelement2 = (BasinElement2) elements.get(j);
							ReadFieldIndexTask readFieldIndexTask =
								new ReadFieldIndexTask(basinelement2.getName());
							readFieldIndexTask.setBasinName(basin.getName());
							AppShutdown.submit(readFieldIndexTask);
						}
					}
				}
				else {
				    Vector elements = new Vector();
				    int i = selectionVector.size();
				    for(int j = 0; j < i; j++) {
						elements.add((BasinElement2)((Selection)selectionVector.get(j)).object);
					}
					ModelManager modelManager = DataCache.getModelManager();
					ListTask listTask = new ListTask(elements);
					listTask.setModel(modelManager);
					AppShutdown.submit(listTask);
					for(int j = 0; j < elements.size(); j++) {
						BasinElement2 basinelement2 = (BasinElement2) elements.get(j);
						ReadFieldIndexTask readFieldIndexTask =
							new ReadFieldIndexTask(basinelement2.getName());
						readFieldIndexTask.setBasinName(basin.getName());
						AppShutdown.submit(readFieldIndexTask);
					}
				}
			}
		}
		else
		if(command.equalsIgnoreCase("copy_elements")) {
			// Copy submits only the ListTask for the selected elements; unlike cut, no per-element
			// task follows.
			if(selectionVector.size() > 0) {
				Vector elements = new Vector();
				int i = selectionVector.size();
				for(int j = 0; j < i; j++)
				{
					elements.add((BasinElement2)((Selection)selectionVector.get(j)).object);
				}
				ModelManager modelManager = DataCache.getModelManager();
				ListTask listTask = new ListTask(elements);
				listTask.setModel(modelManager);
				AppShutdown.submit(listTask);
			}
		}
		else
		if(command.equalsIgnoreCase("paste_elements")) {
			// Paste runs only when the model manager reports at least one element. The position is
			// the last popup point converted to world coordinates, and a ComputeValuesTask built
			// at that position is submitted.
			ModelManager modelManager = DataCache.getModelManager();
			if(modelManager.getElementCount() > 0) {
				double pasteEasting = ms.x2e(lastPoint.x);
				double pasteNorthing = ms.y2n(lastPoint.y);
				ComputeValuesTask computeValuesTask =
						 new ComputeValuesTask(pasteEasting, pasteNorthing);
				computeValuesTask.setModel(modelManager);
				Future future = AppShutdown.submit(computeValuesTask);
				try {
					// future.get blocks the calling thread until the task finishes. The table's
					// values are element names; names the basin does not hold are dropped, and the
					// rest become the new selection. An interrupt or task failure leaves the
					// selection unchanged.
					Hashtable hashtable = (Hashtable)future.get();
					if(hashtable != null) {
						ArrayList elements = new ArrayList();
						ArrayList names = new ArrayList();
						for (Enumeration results = hashtable.elements(); results.hasMoreElements();) {
							String name = (String)results.nextElement();
							BasinElement2 element = basin.getElement(name);
							if(element != null) {
								names.add(name);
								elements.add(element);
							}
						}
						addSelectedElements(elements, false);
						Hms.hmsFrame().setSelectedItems(names, 2);
						_mapPanel.paintMap();
					}
				} catch(InterruptedException ie) {
				} catch(ExecutionException ee) {}
			}
		}
		else
		if(command.equalsIgnoreCase("delete_elements")) {
			if(selectionVector.size() > 0) {
			    // The selected elements are copied first, and their count picks the singular or
			    // plural confirmation text.
			    Vector elements = new Vector();
			    int i = selectionVector.size();
			    for(int j = 0; j < i; j++)
			    {
					elements.add((BasinElement2)((Selection)selectionVector.get(j)).object);
				}
				// Confirmation is asked only when the project warns on delete; each element then
				// gets one ReadFieldIndexTask with its name and the basin name.
				if(DataCache.getProject().isWarnDelete()) {
					String message;
					if(elements.size() > 1)
						message = Messages.getMessage("PE1_DeleteMessage_MultipleElementSelection");
					else
						message = Messages.getMessage("PE1_DeleteMessage_SingleElementSelection");
					int readFlag = JOptionPane.showConfirmDialog(_mapPanel,
									message,
									basin.getName(),
									JOptionPane.YES_NO_OPTION,
									JOptionPane.QUESTION_MESSAGE);
					if(readFlag == JOptionPane.YES_OPTION) {
						for(int j = 0; j < elements.size(); j++) {
							BasinElement2 basinelement2 = (BasinElement2) elements.get(j);
							ReadFieldIndexTask readFieldIndexTask =
								new ReadFieldIndexTask(basinelement2.getName());
							readFieldIndexTask.setBasinName(basin.getName());
							AppShutdown.submit(readFieldIndexTask);
						}
					}
				}
				else {
					for(int j = 0; j < elements.size(); j++) {
						BasinElement2 basinelement2 = (BasinElement2) elements.get(j);
						ReadFieldIndexTask readFieldIndexTask =
							new ReadFieldIndexTask(basinelement2.getName());
						readFieldIndexTask.setBasinName(basin.getName());
						AppShutdown.submit(readFieldIndexTask);
					}
				}
			}
		}
		else
		if(command.equalsIgnoreCase("view_graph")) {
			// view_graph works from the frame's selected names. The mode is read once: basin mode
			// takes the basin name from the settings, element mode from the selected data file,
			// reach mode from the paired data store's run info, and only reach mode sets a reach
			// name, taken from the frame's current key.
			ArrayList list = Hms.hmsFrame().getSelectedItems();
			if (list == null || list.size() <= 0) {
				return;
			}
			Vector vector = new Vector();
			ModelManager manager = DataCache.getModelManager();
			String basinName = "";
			String reachName = "";
			int mode = DataCache.getModelManager().getMode();
			if (mode == ModelManager.MODE_BASIN)
				basinName = manager.getSettings().getBasinName();
			else if (mode == ModelManager.MODE_ELEMENT)
				basinName = manager.getDataFiles().getSelected().getBasinName();
			else if (mode == ModelManager.MODE_REACH) {
				basinName = manager.getPairedDataStore().getRunInfo().getBasinName();
				reachName = Hms.hmsFrame().getCurrentKey();
			}
			for(int l = 0; l < list.size(); l++) {
				ResultFrame resultFrame = null;
				BasinElement2 basinele = null;
		 		String elementName = (String)list.get(l);
		 		if(elementName == null || elementName.length() < 1)
		 			continue;
				// When a frame for this element is already open it is focused and nothing new is
				// built, using the three-key lookup when a reach name is set. Otherwise the
				// element is looked up in the cache for the mode, and a null result skips it.
				if(reachName != null && reachName.length() > 0 ?	Hms.hmsFrame().focusFrameByThreeKeysPlot(mode, basinName, reachName, elementName) :	Hms.hmsFrame().selectResultFrame(mode, basinName, elementName)) {
						 continue;
				}
				else {
					if(mode == ModelManager.MODE_BASIN)
						basinele = DataCache.getUnitsCache().findSeriesPart(basinName, elementName, true);
					else if(mode == ModelManager.MODE_ELEMENT)
						basinele = DataCache.getCalendarCache().findSeriesPart(basinName, elementName, true);
					else if(mode == ModelManager.MODE_REACH)
						basinele = DataCache.getSummaryCache().findComponent(basinName, reachName, elementName, true);
				}
				if(basinele != null) {
					// With separate windows, the MapToolFactory tool for the mode is added to the
					// main frame and takes no part in the cascade below. Otherwise an internal
					// frame chosen by element type, with the reach name passed when present, is
					// added to the desktop and queued for layout.
					if (DataCache.getProject().useSeparateWindows()) {
						if (mode == ModelManager.MODE_BASIN) {
							hms.gui.GraphFrame dialog = MapToolFactory.createLinkEditTool(mode, basinName, basinele.getName(), null, true);
							Hms.hmsFrame().addFrame(dialog);
						}
						else if (mode == ModelManager.MODE_ELEMENT) {
							SubGraphFrame frame = MapToolFactory.createNodeEditTool(basinName, basinele.getName(), null, true);
							Hms.hmsFrame().addFrame(frame);
						}
						else if (mode == ModelManager.MODE_REACH) {
							SegmentEditFrame frame = MapToolFactory.createSegmentEditTool(basinName, reachName, basinele.getName(), null, true);
							Hms.hmsFrame().addFrame(frame);
						}
					}
					else {
						if(reachName.length() > 0) {
							if(basinele.getElementType().equals(ElementType.SUBBASIN)) {
								resultFrame = new ResultsSummaryFrame(mode, basinName, reachName, elementName);
							} else if(basinele.getElementType().equals(ElementType.REACH)) {
								resultFrame = new DeferredRefreshTask(mode, basinName, reachName, elementName);
							} else if(basinele.getElementType().equals(ElementType.JUNCTION)) {
								resultFrame = new TableFrame2(mode, basinName, reachName, elementName);
							} else if(basinele.getElementType().equals(ElementType.RESERVOIR)) {
								resultFrame = new ReportFrame(mode, basinName, reachName, elementName);
							} else if(basinele.getElementType().equals(ElementType.DIVERSION)) {
								resultFrame = new GraphWindow(mode, basinName, reachName, elementName);
							} else if(basinele.getElementType().equals(ElementType.SOURCE)) {
								resultFrame = new JctFrame(mode, basinName, reachName, elementName);
							} else if(basinele.getElementType().equals(ElementType.SINK)) {
								resultFrame = new SummaryResultsPanel(mode, basinName, reachName, elementName);
							}
						}
						else {
							if(basinele.getElementType().equals(ElementType.SUBBASIN)) {
								resultFrame = new ResultsSummaryFrame(mode, basinName, elementName);
							} else if(basinele.getElementType().equals(ElementType.REACH)) {
								resultFrame = new DeferredRefreshTask(mode, basinName, elementName);
							} else if(basinele.getElementType().equals(ElementType.JUNCTION)) {
								resultFrame = new TableFrame2(mode, basinName, elementName);
							} else if(basinele.getElementType().equals(ElementType.RESERVOIR)) {
								resultFrame = new ReportFrame(mode, basinName, elementName);
							} else if(basinele.getElementType().equals(ElementType.DIVERSION)) {
								resultFrame = new GraphWindow(mode, basinName, elementName);
							} else if(basinele.getElementType().equals(ElementType.SOURCE)) {
								resultFrame = new JctFrame(mode, basinName, elementName);
							} else if(basinele.getElementType().equals(ElementType.SINK)) {
								resultFrame = new SummaryResultsPanel(mode, basinName, elementName);
							}
						}
						if(resultFrame != null) {
							resultFrame.addInternalFrameListener(Hms.hmsFrame());
							desktop.add(resultFrame);
							vector.add(resultFrame);
						}
					}
				}
			}
			// Queued frames cascade from (5, 5), each 22 pixels right and down from the last. A
			// frame that would pass the bottom or right edge starts a new column at the top, 22
			// pixels further right per column, and when that would not fit either, layout restarts
			// at (5, 5). On an 800x600 desktop with 400x300 frames, fourteen frames sit from (5,
			// 5) to (291, 291) and the fifteenth starts column two at (27, 5).
			if(vector.size() > 0) {
				int desktopWidth = desktop.getWidth();
				int desktopHeight = desktop.getHeight();
				int column = 1;
				int left = 5;
				int top = 5;
				int x = left;
				int y = top;
				int dx = 22;
				int dy = 22;
				for(int k = 0; k < vector.size(); k++) {
					ResultFrame resultFrame = (ResultFrame)vector.get(k);
					int frameWidth = resultFrame.getWidth();
					int frameHeight = resultFrame.getHeight();
					// frames that do not fit into the desktop are skipped
					if(frameWidth + left <= desktopWidth && frameHeight + top <= desktopHeight) {
						if(x + frameWidth < desktopWidth && y + frameHeight < desktopHeight) {
							resultFrame.setLocation(x, y);
							x += dx;
							y += dy;
						} else if(y + frameHeight > desktopHeight && left + column * dx + frameWidth < desktopWidth) {
							x = left + column * dx;
							y = top;
							resultFrame.setLocation(x, y);
							x += dx;
							y += dy;
							column++;
						} else if(x + frameWidth > desktopWidth && left + column * dx + frameWidth < desktopWidth) {
							x = left + column * dx;
							y = top;
							resultFrame.setLocation(x, y);
							x += dx;
							y += dy;
							column++;
						} else {
							x = left;
							y = top;
							resultFrame.setLocation(x, y);
							x += dx;
							y += dy;
							column = 1;
						}
						// Each placed frame is displayed, brought forward and selected; a vetoed
						// selection is ignored.
						try {
							resultFrame.display();
							resultFrame.toFront();
							resultFrame.setSelected(true);
						}
						catch(PropertyVetoException ex) {}
					}
				}
			}
		}
		else
		if(command.equalsIgnoreCase("view_summary")) {
			// Same flow as view_graph, except that mode, basin and reach names are resolved for
			// each element, the element is looked up before the open-frame check, and summary
			// frames are built by element type.
			ArrayList list = Hms.hmsFrame().getSelectedItems();
			if (list == null || list.size() <= 0) {
				return;
			}
			Vector vector = new Vector();
			for(int l = 0; l < list.size(); l++)
			{
				String elementName = (String)list.get(l);
				if(elementName == null || elementName.length() < 1)
					continue;
				ModelManager manager = DataCache.getModelManager();
				String basinName = "";
				String reachName = "";
				BasinElement2 e = null;
				int mode = DataCache.getModelManager().getMode();
				if(mode == ModelManager.MODE_BASIN) {
					basinName = manager.getSettings().getBasinName();
					e = DataCache.getUnitsCache().findSeriesPart(basinName, elementName, true);
				}
				else if(mode == ModelManager.MODE_ELEMENT) {
					basinName = manager.getDataFiles().getSelected().getBasinName();
					e = DataCache.getCalendarCache().findSeriesPart(basinName, elementName, true);
				} else if(mode == ModelManager.MODE_REACH) {
					basinName = manager.getPairedDataStore().getRunInfo().getBasinName();
					reachName = Hms.hmsFrame().getCurrentKey();
					e = DataCache.getSummaryCache().findComponent(basinName, reachName, elementName, true);
				}
				if(reachName != null && reachName.length() > 0 ?	Hms.hmsFrame().focusFrameByThreeKeys(mode, basinName, reachName, elementName) :	Hms.hmsFrame().focusFrameByTwoKeys(mode, basinName, elementName)) {
					continue;
				}
				if(e != null) {
					if (DataCache.getProject().useSeparateWindows()) {
						if (mode == ModelManager.MODE_BASIN) {
							SummaryTableFrame2 window = MapToolFactory.createLinkTool(mode, basinName, elementName, null, true);
							Hms.hmsFrame().addFrame(window);
						}
						else if (mode == ModelManager.MODE_ELEMENT) {
							ResultDialog dialog = MapToolFactory.createNodeTool(basinName, elementName, null, true);
							Hms.hmsFrame().addFrame(dialog);
						}
						else if (mode == ModelManager.MODE_REACH) {
							ResultDialog2 dialog = MapToolFactory.createSegmentMoveTool(basinName, reachName, elementName, null, true);
							Hms.hmsFrame().addFrame(dialog);
						}
					}
					else {
						if(reachName.length() > 0) {
							if(e.getElementType().equals(ElementType.SUBBASIN)) {
								SubbasinSummaryFrame frame = new SubbasinSummaryFrame(mode, basinName, reachName, elementName);
								frame.addInternalFrameListener(Hms.hmsFrame());
								desktop.add(frame);
								vector.add(frame);
							} else if(e.getElementType().equals(ElementType.REACH)) {
								ReachSummaryFrame frame = new ReachSummaryFrame(mode, basinName, reachName, elementName);
								frame.addInternalFrameListener(Hms.hmsFrame());
								desktop.add(frame);
								vector.add(frame);
							} else if(e.getElementType().equals(ElementType.JUNCTION)) {
								JunctionSummaryFrame frame = new JunctionSummaryFrame(mode, basinName, reachName, elementName);
								frame.addInternalFrameListener(Hms.hmsFrame());
								desktop.add(frame);
								vector.add(frame);
							} else if(e.getElementType().equals(ElementType.SINK)) {
								SinkSummaryFrame frame = new SinkSummaryFrame(mode, basinName, reachName, elementName);
								frame.addInternalFrameListener(Hms.hmsFrame());
								desktop.add(frame);
								vector.add(frame);
							} else if(e.getElementType().equals(ElementType.RESERVOIR)) {
								GraphUpdater frame = new GraphUpdater(mode, basinName , reachName, elementName);
								frame.addInternalFrameListener(Hms.hmsFrame());
								desktop.add(frame);
								vector.add(frame);
							} else if(e.getElementType().equals(ElementType.SOURCE)) {
								SourceSummaryFrame frame = new SourceSummaryFrame(mode, basinName, reachName, elementName);
								frame.addInternalFrameListener(Hms.hmsFrame());
								desktop.add(frame);
								vector.add(frame);
							} else if(e.getElementType().equals(ElementType.DIVERSION)) {
								DivSumFrame frame = new DivSumFrame(mode, basinName, reachName, elementName);
								frame.addInternalFrameListener(Hms.hmsFrame());
								desktop.add(frame);
								vector.add(frame);
							}
						}
						else {
							if(e.getElementType().equals(ElementType.SUBBASIN)) {
								SubbasinSummaryFrame frame = new SubbasinSummaryFrame(mode, basinName, elementName);
								frame.addInternalFrameListener(Hms.hmsFrame());
								desktop.add(frame);
								vector.add(frame);
							} else if(e.getElementType().equals(ElementType.REACH)) {
								ReachSummaryFrame frame = new ReachSummaryFrame(mode, basinName, elementName);
								frame.addInternalFrameListener(Hms.hmsFrame());
								desktop.add(frame);
								vector.add(frame);
							} else if(e.getElementType().equals(ElementType.JUNCTION)) {
								JunctionSummaryFrame frame = new JunctionSummaryFrame(mode, basinName, elementName);
								frame.addInternalFrameListener(Hms.hmsFrame());
								desktop.add(frame);
								vector.add(frame);
							} else if(e.getElementType().equals(ElementType.SINK)) {
								SinkSummaryFrame frame = new SinkSummaryFrame(mode, basinName, elementName);
								frame.addInternalFrameListener(Hms.hmsFrame());
								desktop.add(frame);
								vector.add(frame);
							} else if(e.getElementType().equals(ElementType.RESERVOIR)) {
								GraphUpdater frame = new GraphUpdater(mode, basinName ,  elementName);
								frame.addInternalFrameListener(Hms.hmsFrame());
								desktop.add(frame);
								vector.add(frame);
							} else if(e.getElementType().equals(ElementType.SOURCE)) {
								SourceSummaryFrame frame = new SourceSummaryFrame(mode, basinName, elementName);
								frame.addInternalFrameListener(Hms.hmsFrame());
								desktop.add(frame);
								vector.add(frame);
							} else if(e.getElementType().equals(ElementType.DIVERSION)) {
								DivSumFrame frame = new DivSumFrame(mode, basinName, elementName);
								frame.addInternalFrameListener(Hms.hmsFrame());
								desktop.add(frame);
								vector.add(frame);
							}
						}
					}
				}
			}
			// Same cascade as view_graph; every frame queued above must be a ChartResultFrame for
			// this cast to succeed, and each placed frame is made visible along with its content
			// pane before it is brought forward and selected.
			if(vector.size() > 0) {
				int desktopWidth = desktop.getWidth();
				int desktopHeight = desktop.getHeight();
				int column = 1;
				int left = 5;
				int top = 5;
				int x = left;
				int y = top;
				int dx = 22;
				int dy = 22;
				for(int k = 0; k < vector.size(); k++) {
					ChartResultFrame chartResultFrame = (ChartResultFrame)vector.get(k);
					int frameWidth = chartResultFrame.getWidth();
					int frameHeight = chartResultFrame.getHeight();
					// frames that do not fit into the desktop are skipped
					if(frameWidth + left <= desktopWidth && frameHeight + top <= desktopHeight) {
						if(x + frameWidth < desktopWidth && y + frameHeight < desktopHeight) {
							chartResultFrame.setLocation(x, y);
							x += dx;
							y += dy;
						} else if(y + frameHeight > desktopHeight && left + column * dx + frameWidth < desktopWidth) {
							x = left + column * dx;
							y = top;
							chartResultFrame.setLocation(x, y);
							x += dx;
							y += dy;
							column++;
						} else if(x + frameWidth > desktopWidth && left + column * dx + frameWidth < desktopWidth) {
							x = left + column * dx;
							y = top;
							chartResultFrame.setLocation(x, y);
							x += dx;
							y += dy;
							column++;
						} else {
							x = left;
							y = top;
							chartResultFrame.setLocation(x, y);
							x += dx;
							y += dy;
							column = 1;
						}
						chartResultFrame.setVisible(true);
						chartResultFrame.getContentPane().setVisible(true);
						try {
							chartResultFrame.toFront();
							chartResultFrame.setSelected(true);
						}
						catch(PropertyVetoException ex) {}
					}
				}
			}
		}
		else
		if(command.equalsIgnoreCase("view_timeseries")) {
			// Mirrors view_summary, using the typed frame lookups to find an open time-series view
			// and building time-series frames by element type.
			ArrayList list = Hms.hmsFrame().getSelectedItems();
			if (list == null || list.size() <= 0) {
				return;
			}
			Vector vector = new Vector();
			for(int l = 0; l < list.size(); l++) {
				String elementName = (String)list.get(l);
				if(elementName == null || elementName.length() < 1)
					continue;
				ModelManager manager = DataCache.getModelManager();
				String basinName = "";
				String reachName = "";
				BasinElement2 e = null;
				int mode = DataCache.getModelManager().getMode();
				if(mode == ModelManager.MODE_BASIN) {
					basinName = manager.getSettings().getBasinName();
					e = DataCache.getUnitsCache().findSeriesPart(basinName, elementName, true);
				}
				else if(mode == ModelManager.MODE_ELEMENT) {
					basinName = manager.getDataFiles().getSelected().getBasinName();
					e = DataCache.getCalendarCache().findSeriesPart(basinName, elementName, true);
				}
				else if(mode == ModelManager.MODE_REACH) {
					basinName = manager.getPairedDataStore().getRunInfo().getBasinName();
					reachName = Hms.hmsFrame().getCurrentKey();
					e = DataCache.getSummaryCache().findComponent(basinName, reachName, elementName, true);
				}
				if(reachName != null && reachName.length() > 0 ?	Hms.hmsFrame().focusFrameByThreeKeysTyped(mode, basinName, reachName, elementName) :	Hms.hmsFrame().focusFrameByTwoKeysTyped(mode, basinName, elementName)) {
					continue;
				}
				if(e != null) {
					if (DataCache.getProject().useSeparateWindows()) {
						if (mode == ModelManager.MODE_BASIN) {
							ResultsFrame window = MapToolFactory.createLinkMoveTool(mode, basinName, elementName, null, true);
							Hms.hmsFrame().addFrame(window);
						}
						else if (mode == ModelManager.MODE_ELEMENT) {
							TimeSeriesTableFrame tableFrame = MapToolFactory.createNodeMoveTool(basinName, elementName, null, true);
							Hms.hmsFrame().addFrame(tableFrame);
						}
						else if (mode == ModelManager.MODE_REACH) {
							CurveListener listener = MapToolFactory.createSegmentTool(basinName, reachName, elementName, null, true);
							Hms.hmsFrame().addFrame(listener);
						}
					}
					else {
						if(reachName.length() > 0) {
							if(e.getElementType().equals(ElementType.SUBBASIN)) {
								RainTabHandler frame = new RainTabHandler(mode, basinName, reachName, elementName);
								frame.addInternalFrameListener(Hms.hmsFrame());
								desktop.add(frame);
								vector.add(frame);
							} else if(e.getElementType().equals(ElementType.REACH)) {
								TimeSeriesSummaryFrame frame = new TimeSeriesSummaryFrame(mode, basinName, reachName, elementName);
								frame.addInternalFrameListener(Hms.hmsFrame());
								desktop.add(frame);
								vector.add(frame);
							} else if(e.getElementType().equals(ElementType.JUNCTION)) {
								ResultsTableFrame frame = new ResultsTableFrame(mode, basinName, reachName, elementName);
								frame.addInternalFrameListener(Hms.hmsFrame());
								desktop.add(frame);
								vector.add(frame);
							} else if(e.getElementType().equals(ElementType.SINK)) {
								GraphFrame frame = new GraphFrame(mode, basinName, reachName, elementName);
								frame.addInternalFrameListener(Hms.hmsFrame());
								desktop.add(frame);
								vector.add(frame);
							} else if(e.getElementType().equals(ElementType.RESERVOIR)) {
								SummaryUpdater frame = new SummaryUpdater(mode, basinName, reachName, elementName);
								frame.addInternalFrameListener(Hms.hmsFrame());
								desktop.add(frame);
								vector.add(frame);
							} else if(e.getElementType().equals(ElementType.SOURCE)) {
								ScheduledResultsPanel frame = new ScheduledResultsPanel(mode, basinName, reachName, elementName);
								frame.addInternalFrameListener(Hms.hmsFrame());
								desktop.add(frame);
								vector.add(frame);
							} else if(e.getElementType().equals(ElementType.DIVERSION)) {
								ResultsStatFrame frame = new ResultsStatFrame(mode, basinName, reachName, elementName);
								frame.addInternalFrameListener(Hms.hmsFrame());
								desktop.add(frame);
								vector.add(frame);
							}
						}
						else {
							if(e.getElementType().equals(ElementType.SUBBASIN)) {
								RainTabHandler frame = new RainTabHandler(mode, basinName, elementName);
								frame.addInternalFrameListener(Hms.hmsFrame());
								desktop.add(frame);
								vector.add(frame);
							} else if(e.getElementType().equals(ElementType.REACH)) {
								TimeSeriesSummaryFrame frame = new TimeSeriesSummaryFrame(mode, basinName, elementName);
								frame.addInternalFrameListener(Hms.hmsFrame());
								desktop.add(frame);
								vector.add(frame);
							} else if(e.getElementType().equals(ElementType.JUNCTION)) {
								ResultsTableFrame frame = new ResultsTableFrame(mode, basinName, elementName);
								frame.addInternalFrameListener(Hms.hmsFrame());
								desktop.add(frame);
								vector.add(frame);
							} else if(e.getElementType().equals(ElementType.SINK)) {
								GraphFrame frame = new GraphFrame(mode, basinName, elementName);
								frame.addInternalFrameListener(Hms.hmsFrame());
								desktop.add(frame);
								vector.add(frame);
							} else if(e.getElementType().equals(ElementType.RESERVOIR)) {
								SummaryUpdater frame = new SummaryUpdater(mode, basinName,  elementName);
								frame.addInternalFrameListener(Hms.hmsFrame());
								desktop.add(frame);
								vector.add(frame);
							} else if(e.getElementType().equals(ElementType.SOURCE)) {
								ScheduledResultsPanel frame = new ScheduledResultsPanel(mode, basinName,  elementName);
								frame.addInternalFrameListener(Hms.hmsFrame());
								desktop.add(frame);
								vector.add(frame);
							} else if(e.getElementType().equals(ElementType.DIVERSION)) {
								ResultsStatFrame frame = new ResultsStatFrame(mode, basinName, elementName);
								frame.addInternalFrameListener(Hms.hmsFrame());
								desktop.add(frame);
								vector.add(frame);
							}
						}
					}
				}
			}
			if(vector.size() > 0) {
				int desktopWidth = desktop.getWidth();
				int desktopHeight = desktop.getHeight();
				int column = 1;
				int left = 5;
				int top = 5;
				int x = left;
				int y = top;
				int dx = 22;
				int dy = 22;
				for(int k = 0; k < vector.size(); k++) {
					// Here each queued frame must be a ResultsFrame2; placement follows the same
					// cascade as the graph frames.
					ResultsFrame2 resultsFrame = (ResultsFrame2)vector.get(k);
					int frameWidth = resultsFrame.getWidth();
					int frameHeight = resultsFrame.getHeight();
					// frames that do not fit into the desktop are skipped
					if(frameWidth + left <= desktopWidth && frameHeight + top <= desktopHeight) {
						if(x + frameWidth < desktopWidth && y + frameHeight < desktopHeight) {
							resultsFrame.setLocation(x, y);
							x += dx;
							y += dy;
						}
						else if(y + frameHeight > desktopHeight && left + column * dx + frameWidth < desktopWidth) {
							x = left + column * dx;
							y = top;
							resultsFrame.setLocation(x, y);
							x += dx;
							y += dy;
							column++;
						}
						else if(x + frameWidth > desktopWidth && left + column * dx + frameWidth < desktopWidth) {
							x = left + column * dx;
							y = top;
							resultsFrame.setLocation(x, y);
							x += dx;
							y += dy;
							column++;
						}
						else {
							x = left;
							y = top;
							resultsFrame.setLocation(x, y);
							x += dx;
							y += dy;
							column = 1;
						}
						resultsFrame.setVisible(true);
						resultsFrame.getContentPane().setVisible(true);
						try {
							resultsFrame.toFront();
							resultsFrame.setSelected(true);
						}
						catch(PropertyVetoException ex) {}
					}
				}
			}
		}
		else
		if(command.equalsIgnoreCase("connect_downstream")) {
			// Relies on elementMenu from the last element popup, and the command is ignored when
			// there is none. The downstream-connection mouse adapter is installed on the panel,
			// then fetched back and given the popup's element as the upstream end.
			if (elementMenu == null) {
				return;
			}
			BasinElement2 childElement = elementMenu.getElement();
			ButtonGifStrings buttonGifStrings = DownstreamConnectionMouseAdapter.buildDefaultButtonGifStrings();
			_mapPanel.setMouseAdapter(buttonGifStrings.adapter);
			((DownstreamConnectionMouseAdapter) _mapPanel.getMapMouseAdapter()).setUpstreamElement(childElement);
		}
		else
		if(command.equalsIgnoreCase("delete_connection")) {
			if (elementMenu == null) {
				return;
			}
			BasinElement2 childElement = elementMenu.getElement();
			// Submits a BasinLinkTask for the popup element with clearSource set and repaints at
			// once; the paint does not wait for the task.
			BasinLinkTask basinLinkTask = new BasinLinkTask(childElement.getName());
			basinLinkTask.clearSource();
			AppShutdown.submit(basinLinkTask);
			_mapPanel.paintMap();
		}
		else
		if(command.equalsIgnoreCase("remove_diverted")) {
			if (elementMenu == null) {
				return;
			}
			// The popup element is cast to DiversionElement2, so this command must come from a
			// diversion's menu; a BasinLinkTask with clearSink set is submitted, then the map is
			// painted.
			DiversionElement2 sourceElement = (DiversionElement2) elementMenu.getElement();
			BasinLinkTask basinLinkTask =
						  new BasinLinkTask(sourceElement.getName());
			basinLinkTask.clearSink();
			AppShutdown.submit(basinLinkTask);
			_mapPanel.paintMap();
		}
		else
		if(command.equalsIgnoreCase("diverted_to")) {
			if (elementMenu == null) {
				return;
			}
			BasinElement2 sourceElement = elementMenu.getElement();
			// Installs the diversion-connection adapter and hands it the popup element, cast to
			// DiversionElement2, as the diversion source.
			ButtonGifStrings buttonGifStrings = DiversionConnectionMouseAdapter.buildDefaultButtonGifStrings();
			_mapPanel.setMouseAdapter(buttonGifStrings.adapter);
			((DiversionConnectionMouseAdapter) _mapPanel.getMapMouseAdapter()).setDiversionElement((DiversionElement2)sourceElement);
		}
		else
		if(command.equalsIgnoreCase("remove_auxillary")) {
			if (elementMenu == null) {
				return;
			}
			// The popup element is cast to RoutingReach, so this command must come from a
			// reservoir-type menu; like remove_diverted it submits a BasinLinkTask with clearSink
			// set.
			RoutingReach sourceElement = (RoutingReach) elementMenu.getElement();
			BasinLinkTask basinLinkTask = new BasinLinkTask(sourceElement.getName());
			basinLinkTask.clearSink();
			AppShutdown.submit(basinLinkTask);
			_mapPanel.paintMap();
		}
		else
		if(command.equalsIgnoreCase("auxillary_to")) {
			if (elementMenu == null) {
				return;
			}
			BasinElement2 sourceElement = elementMenu.getElement();
			// Installs the auxiliary-connection adapter and hands it the popup element, cast to
			// RoutingReach, as the auxiliary source.
			ButtonGifStrings buttonGifStrings = AuxillaryConnectionMouseAdapter.buildDefaultButtonGifStrings();
			_mapPanel.setMouseAdapter(buttonGifStrings.adapter);
			((AuxillaryConnectionMouseAdapter) _mapPanel.getMapMouseAdapter()).setAuxiliarySource((RoutingReach)sourceElement);
		}
		else
		if(command.equalsIgnoreCase("view_extents")) {
			// Both this and background_layers open a dialog bound to the map panel, which must be
			// a MapGlyphSet.
			MapFitter mapFitter = new MapFitter((MapGlyphSet)_mapPanel);
			mapFitter.open();
		}
		else
		if(command.equalsIgnoreCase("background_layers")) {
			MapView mapView = new MapView((MapGlyphSet)_mapPanel);
			mapView.open();
		}
	}
	/**
	 * These expose the end flags and reach recorded by the last elementAt hit; clearSelection
	 * resets all three.
	 */
	protected boolean isSecondEndSelected() {
		return secondEndSelected;
	}
	protected boolean isFirstEndSelected() {
		return firstEndSelected;
	}
	public SedimentReach getSelectedReach() {
		return selectedReach;
	}

}
