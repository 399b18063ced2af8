/*
 * A plot area component that keeps Scale objects (each an x and y axis pair), glyphs that draw
 * G2dObjects against those scales, and axis marker lines. Objects enter through addG2dObject,
 * which finds a scale by its "y vs x" name, wraps the object in a glyph and grows that scale's
 * region extents with padding; resetDataLimits and resetAllDataLimits rebuild those extents from
 * glyph bounds and markers. paint either delegates straight to the superclass or renders it into a
 * cached image that is redrawn only while _dirtyBuffer is set, and zooms, limit resets, resizes
 * and axis notifications set that flag. Markers, grid lines and the visible area always use the
 * first scale, with the master axes, when set, standing in for its axes in grid and rating work.
 */
package hec.gfx2d;

import hec.data.Units;
import hec.geometry.Axis;
import hec.geometry.AxisFactory;
import hec.geometry.AxisIterator;
import hec.geometry.DataObjectRating;
import hec.geometry.LocalPt;
import hec.geometry.LocalRect;
import hec.geometry.LogAxis;
import hec.geometry.RatingFunction;
import hec.geometry.Scale;
import hec.geometry.TSAxis;
import hec.geometry.WorldRect;
import hec.heclib.util.HecTime;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.awt.DefaultJPanel;
import rma.awt.RMACalendarField;
import rma.awt.RMADecimalField;
import rma.awt.RMAJMenuLabel;
import rma.awt.RmaJTextField;
import rma.util.FillPatternFactory;
import rma.util.RMAConst;

/**
 * Observer is implemented so that every axis of a scale passed to addScale can call update, which
 * marks the cached image dirty.
 */
public class Viewport extends G2dComponent
    implements G2dEditComponent, G2dPointerComponent, G2dZoomComponent, Observer {

  /**
   * Scales in the order added; index 0 is the scale that markers, grid, visible area and marker
   * value conversion all use.
   */
  Vector scales = new Vector();

  /**
   * Holds background, border, grid and legend settings plus the glyphProperties and
   * lineMarkerProperties lists; entries of glyphProperties are matched to glyphs by position.
   */
  ViewportDrawProp drawProps = new ViewportDrawProp();

  /**
   * One glyph per added object, in insertion order; that order decides which stored glyph
   * properties a glyph receives and which glyph answers tooltips, popups and selection first.
   */
  Vector glyphs = new Vector();
  G2dMouseAdapter mouseAdapter = null;

  // gray values used as default colors
  Color primaryGray = new Color(174, 174, 174);
  Color secondaryGray = new Color(174, 174, 174);
  Color defaultLightGray = Color.lightGray;

  /**
   * Keyed by Integer 0 for the x axis and 1 for the y axis; when an entry exists, grid lines and
   * rating range updates follow it instead of the first scale's own axis.
   */
  Hashtable masterAxes = new Hashtable();

  /**
   * Set only when the viewport's own popup opens; while non-null the marker menu actions convert
   * it to a data value instead of prompting, and they reset it to null after adding a marker.
   */
  LocalPt pendingPoint = null; // location for last popup menu. used to determine axis marker loc.

  /** Contains the marker lines for this very viewport */
  protected Vector _markerLines = new Vector();

  // double buffer information
  protected BufferedImage _doubleBuffer = null;
  /**
   * True means the next paint must re-render into the cached image rather than copy the old one.
   */
  protected boolean _dirtyBuffer = true;
  /**
   * When false, paint skips the cached image entirely and draws through the superclass each time.
   */
  protected boolean _isDoubleBuffer = true;

  /**
   * Emptied at the start of every paintGfx, so entries live for one pass only; each is drawn after
   * the markers, and one that throws is logged and skipped.
   */
  List textObjects = new ArrayList();

  // Constructors

  public Viewport() {
    super();
    // Calls the superclass method directly so the null colour is not copied into drawProps by this
    // class's override.
    super.setBackground(null);
    // A non-null tooltip text registers the component with Swing's tooltip manager, which is what
    // makes getToolTipText(MouseEvent) get called.
    setToolTipText("");
    addMouseListener(new PopupPlotMouseAdapter(this, _parent));
  }

  public Viewport(G2dPanel pnl) {
    super(pnl);
    super.setBackground(null);
    setToolTipText("");
    addMouseListener(new PopupPlotMouseAdapter(this, _parent));
  }

  public void setDoubleBuffered(boolean isDoubleBuffer) {
    _isDoubleBuffer = isDoubleBuffer;
  }

  public boolean isDoubleBuffered() {
    return _isDoubleBuffer;
  }

  /**
   * Forces the next paint to rebuild the cached image; callers that change drawing state call this
   * before repaint.
   */
  public void setDirty() {
    _dirtyBuffer = true;
  }

  //------------------------------------------------
  // getToolTipText ...
  //------------------------------------------------
  public String getToolTipText(MouseEvent event) {
    // Find which glyph the event occurred on ...

    String toolTipText = "Plot Area";

    // Each glyph is asked in order and the first non-null text wins. The default only survives
    // when there are no glyphs: with glyphs that all return null, the variable ends up null and no
    // tooltip shows.
    for (int cnt = 0; cnt < glyphs.size(); cnt++) {
      toolTipText = ((G2dGlyph) (glyphs.elementAt(cnt))).getToolTipText(event);
      if (toolTipText != null)
        return toolTipText;
    }

    return toolTipText;
  }
  //------------------------------------------------
  // createPopupMenu
  //------------------------------------------------
  public void createPopupMenu() {
    // Construct the popup menu container

    _popupMenu = new JPopupMenu("Viewport Properties");
    RMAJMenuLabel x = new RMAJMenuLabel("Viewport");
    _popupMenu.add(x);
    _popupMenu.addSeparator();

    // The shared items are built by createMenu so they can be put into any container, not only
    // this popup.
    createMenu(_popupMenu);
  }

  /**
   * Adds "Edit Properties", which opens the properties dialog through the inherited listener, and
   * an "Add Marker" submenu whose two items route to addXAxisMarker and addYAxisMarker.
   */
  protected void createMenu(Container menu) {
    // ... add a menuitem that gets shared across all menus
    JMenuItem item = new JMenuItem("Edit Properties");
    item.addActionListener(new G2dComponent.EditPropertyListener(this));
    menu.add(item);
    menu.add(item);

    JMenu markerMenu = new JMenu("Add Marker");
    menu.add(markerMenu);
    JMenuItem xAxisItem = new JMenuItem("On X-Axis");
    markerMenu.add(xAxisItem);
    xAxisItem.addActionListener(new XAxisMarkerListener(this));
    JMenuItem yAxisItem = new JMenuItem("On Y-Axis");
    markerMenu.add(yAxisItem);
    yAxisItem.addActionListener(new YAxisMarkerListener(this));

  }

  /**
   * Creates a marker drawn on axis 0. The value comes from pendingPoint when a popup click set it,
   * otherwise from an input dialog; nothing is added when there are no scales, the dialog is
   * cancelled or the text is not a number.
   */
  public void addXAxisMarker() {

    G2dMarkerProperties markerProperties = new G2dMarkerProperties();

    markerProperties.setDrawOnAxis(0);

    if (scales == null || scales.size() <= 0)
      return;

    Scale scale = (Scale) scales.elementAt(0);

    // No popup location is pending, so the value must be typed in; a time-series x axis takes a
    // date/time string, any other axis a decimal.
    if (pendingPoint == null) {
      RmaJTextField xField;
      if (scale.getAxis(0) instanceof TSAxis) {
        xField = new RMACalendarField();
      }
      else {
        xField = new RMADecimalField();
      }

      String valueStr = JOptionPane.showInputDialog(xField, "Input an X-Axis Value.",
          "Marker Value", JOptionPane.QUESTION_MESSAGE);

      if (valueStr == null)
        return;

      System.out.println(valueStr);
      if (scale.getAxis(0) instanceof TSAxis) {
        // The text is parsed by HecTime and its numeric value stored, so the marker sits in the
        // same time units the axis uses.
        markerProperties.markerValue = new HecTime(valueStr.toString()).value();
      }
      else {
        try {
          // Non-numeric input makes the method return without adding a marker or clearing
          // pendingPoint.
          markerProperties.markerValue = new Double(valueStr.toString()).doubleValue();
        }
        catch (NumberFormatException e) {
          return;
        }
      }

    }
    else {
      // Converts the pixel x of the popup click into a world x value through the first scale.
      markerProperties.markerValue = scale.x2e(pendingPoint.x);
    }

    addAxisMarker(markerProperties);
    // Cleared so the next marker request made without a fresh popup click prompts again.
    pendingPoint = null;

  }

  /**
   * Same flow as addXAxisMarker but for axis 1, with one extra step: a typed non-time value is
   * converted from display units to data units before it is stored.
   */
  public void addYAxisMarker() {

    G2dMarkerProperties markerProperties = new G2dMarkerProperties();

    markerProperties.setDrawOnAxis(1);

    if (scales == null || scales.size() <= 0)
      return;

    Scale scale = (Scale) scales.elementAt(0);

    if (pendingPoint == null) {
      RmaJTextField yField;
      if (scale.getAxis(1) instanceof TSAxis) {
        yField = new RMACalendarField();
      }
      else {
        yField = new RMADecimalField();
      }

      String valueStr = JOptionPane.showInputDialog(yField, "Input an Y-Axis Value.",
          "Marker Value", JOptionPane.QUESTION_MESSAGE);

      if (valueStr == null)
        return;

      if (scale.getAxis(1) instanceof TSAxis) {
        markerProperties.markerValue = new HecTime(valueStr.toString()).value();
      }
      else {
        // A typed value is in the display unit system, while markers are compared to axis ranges
        // in data units, hence the conversion below.
        int dispUnitSystem = scale.getDisplayUnitSystem();
        int dataUnitSystem = scale.getDataUnitSystem();
        int unitId = scale.getParameterYId();

        try {
          markerProperties.markerValue = new Double(valueStr.toString()).doubleValue();
        }
        catch (NumberFormatException e) {
          return;
        }
        // Conversion only runs when both unit systems are set (non-zero) and the y parameter is
        // known (not -1); if Units.convertUnits throws, the typed value is kept as is.
        if (dispUnitSystem != 0 && dataUnitSystem != 0 && unitId != -1) {
          try {
            markerProperties.markerValue =
                Units.convertUnits(markerProperties.markerValue, unitId, dispUnitSystem,
                    dataUnitSystem);
          }
          catch (Exception e) {

          }
        }
      }

    }
    else {
      // Converts the pixel y of the popup click through the first scale; no unit conversion is
      // applied on this path.
      markerProperties.markerValue = ((Scale) scales.elementAt(0)).y2n(pendingPoint.y);
    }

    addAxisMarker(markerProperties);
    pendingPoint = null;

  }

  //-------------------------------------------------------
  // addAxisMarker ...
  //-------------------------------------------------------

  public void addAxisMarker(G2dMarkerProperties markerProperties) {
    // Requires at least one scale: with an empty vector elementAt(0) throws.
    Scale scale = (Scale) scales.elementAt(0);

    // The line keeps the properties object it is given, and is bound to this viewport so its own
    // popup can act on it.
    G2dMarkerLine line = new G2dMarkerLine(markerProperties, scale);
    line.setViewport(this);
    _markerLines.add(line);

    // Determine whether or not the data limits need to be reset ...

    Axis axis = scale.getAxis(markerProperties.drawOnAxis);

    // A marker outside the axis' actual range widens the data limits to include it; passing false
    // keeps the current extents instead of invalidating them first. Example: x range 0..10 and
    // marker 12 gives an east edge of 12 before padding.
    if (axis.getActMin() > markerProperties.markerValue
        || axis.getActMax() < markerProperties.markerValue)
      resetDataLimits(scale, false); // Without Zooming.

    // The flag must be set before repaint, or the old cached image without the new marker would be
    // copied to screen.
    setDirty();
    repaint();
  }

  /**
   * Replaces the list with a new Vector holding the given lines; null leaves the viewport with no
   * markers.
   */
  public void setAxisMarkers(List aMarkerLines) {
    _markerLines = new Vector();

    if (aMarkerLines != null)
      _markerLines.addAll(aMarkerLines);
  }

  /**
   * Returns the live vector, so changes made through it change what drawMarkers draws.
   */
  public List getAxisMarkers() {
    return _markerLines;
  }

  //-------------------------------------------------------
  // resetDataLimits ...
  //-------------------------------------------------------
  // Resets the region extents for the specified scale to the
  // minimum and maximum values of the glyphs associated with
  // that scale.
  //
  // Invalidates region extents and resets them and then
  // refreshes the plot.
  //
  public void resetDataLimits(Scale scale) {
    resetDataLimits(scale, true);
  }

  /**
   * With zoom true the scale's extents are invalidated before being rebuilt; with false they are
   * kept and the new rectangle is passed to growRegionExtents on top of them. Only glyphs on the
   * given scale contribute, so at most one rectangle is built.
   */
  public void resetDataLimits(Scale scale, boolean zoom) {
    if (zoom)
      scale.invalidateRegionExtents();

    Hashtable extents = new Hashtable();
    WorldRect worldRect = null;

    for (Enumeration e = glyphs.elements(); e.hasMoreElements();) {
      G2dGlyph temp = (G2dGlyph) e.nextElement();

      // Scales are compared by identity, not by name.
      if (temp.getScale() == scale) {
        WorldRect dataBounds = temp.getBounds();

        if (dataBounds != null) {
          worldRect = (WorldRect) extents.get(scale);
          if (worldRect == null) {
            worldRect = new WorldRect();
            extents.put(scale, worldRect);
          }

          worldRect.grow(dataBounds);
        }
      }
    }

    // The marker pass only runs when at least one glyph on the scale had bounds; markers on axis 0
    // widen west and east, any other axis widens south and north, and an invalid edge is replaced
    // outright by the marker value.
    for (int i = 0; worldRect != null && i < _markerLines.size(); i++) {

      G2dMarkerLine line = (G2dMarkerLine) _markerLines.elementAt(i);

      if (line.markerProperties.drawOnAxis == 0) {
        if (!RMAConst.isValidValue(worldRect.e) || worldRect.e < line.getMarkerValue()) {
          worldRect.e = line.getMarkerValue();
        }

        if (!RMAConst.isValidValue(worldRect.w) || worldRect.w > line.getMarkerValue()) {
          worldRect.w = line.getMarkerValue();
        }

      }
      else {
        if (!RMAConst.isValidValue(worldRect.n) || worldRect.n < line.getMarkerValue()) {
          worldRect.n = line.markerProperties.getMarkerValue();
        }

        if (!RMAConst.isValidValue(worldRect.s) || worldRect.s > line.getMarkerValue()) {
          worldRect.s = line.getMarkerValue();
        }
      }
    }

    for (Enumeration e = extents.keys(); e.hasMoreElements();) {
      Scale tmp = (Scale) e.nextElement();
      worldRect = (WorldRect) extents.get(tmp);
      padRegionExtents(tmp, worldRect);
    }

    // Marks the cache dirty and lays out the parent panel so the new extents reach the axes before
    // the next paint.
    _dirtyBuffer = true;
    // refresh plot
    _parent.invalidate();
    _parent.doLayout();
  }

  //-------------------------------------------------------
  // resetAllDataLimits ...
  //-------------------------------------------------------
  public void resetAllDataLimits() {
    resetAllDataLimits(true);
  }

  /**
   * Builds one rectangle per scale from all glyph bounds. With zoom true each is padded through
   * padRegionExtents; with false invalid edges are filled from the axis actual range and the
   * rectangle is set exactly, without the 1% y padding.
   */
  public void resetAllDataLimits(boolean zoom) {
    Hashtable extents = new Hashtable();
    WorldRect worldRect = null;

    for (int cnt = 0; cnt < glyphs.size(); cnt++) {
      G2dGlyph temp = (G2dGlyph) (glyphs.elementAt(cnt));

      Scale scale = temp.getScale();
      if (scale != null) {
        WorldRect dataBounds = temp.getBounds();

        if (dataBounds != null) {
          worldRect = (WorldRect) extents.get(scale);
          if (worldRect == null) {
            worldRect = new WorldRect();
            extents.put(scale, worldRect);
          }

          worldRect.grow(dataBounds);
        }
      }
    }

    // worldRect here is the rectangle left by the loop above, the one for the scale of the last
    // glyph that had bounds, so markers widen that rectangle.
    for (int i = 0; worldRect != null && i < _markerLines.size(); i++) {

      G2dMarkerLine line = (G2dMarkerLine) _markerLines.elementAt(i);

      if (line.markerProperties.drawOnAxis == 0) {
        if (!RMAConst.isValidValue(worldRect.e) || worldRect.e < line.getMarkerValue()) {
          worldRect.e = line.getMarkerValue();
        }

        if (!RMAConst.isValidValue(worldRect.w) || worldRect.w > line.getMarkerValue()) {
          worldRect.w = line.getMarkerValue();
        }

      }
      else {
        if (!RMAConst.isValidValue(worldRect.n) || worldRect.n < line.getMarkerValue()) {
          worldRect.n = line.markerProperties.getMarkerValue();
        }

        if (!RMAConst.isValidValue(worldRect.s) || worldRect.s > line.getMarkerValue()) {
          worldRect.s = line.getMarkerValue();
        }
      }
    }

    for (Enumeration e = extents.keys(); e.hasMoreElements();) {
      Scale tmp = (Scale) e.nextElement();
      worldRect = (WorldRect) extents.get(tmp);

      if (zoom)
        padRegionExtents(tmp, worldRect);
      else {
        Axis x = tmp.getAxis(0);
        Axis y = tmp.getAxis(1);

        /// Pad the east and the west...
        if (!RMAConst.isValidValue(worldRect.w)) {
          worldRect.w = x.getActMin();
        }

        if (!RMAConst.isValidValue(worldRect.e)) {
          worldRect.e = x.getActMax();
        }

        /// Pad the north and the south...
        if (!RMAConst.isValidValue(worldRect.s)) {
          worldRect.s = y.getActMin();
        }

        if (!RMAConst.isValidValue(worldRect.n)) {
          worldRect.n = y.getActMax();
        }

        // setRegionExtents is used here, rather than growing, so the scale ends up with exactly
        // these edges.
        tmp.setRegionExtents(worldRect);
      }

    }

    // The secondary y axis is recomputed after the primary limits change so a rated axis follows
    // the new range.
    updateRatingAxisValues();

    _dirtyBuffer = true;
    // refresh plot
    _parent.invalidate();
    _parent.doLayout();
  }

  //-------------------------------------------------------
  //  clearPlot ...
  //-------------------------------------------------------

  public void clearPlot(boolean doRefresh) {
    // Clear all the glyphs in this viewport.
    glyphs.removeAllElements();

    //Clear all the axis
    for (Enumeration e = scales.elements(); e.hasMoreElements();) {
      Scale temp = (Scale) e.nextElement();
      // Scales and marker lines are kept; only glyphs and region extents go. With doRefresh false
      // the cache is not marked dirty, so the caller must refresh later.
      temp.clearRegionExtents();
    }

    if (doRefresh) {
      // refresh plot
      _dirtyBuffer = true;
      _parent.invalidate();
      _parent.doLayout();
    }

  }

  //-------------------------------------------------------
  //  findScale ...
  //-------------------------------------------------------
  // See if a scale has been created to represent the specified
  // G2dObject.
  //
  private Scale findScale(G2dObject g2dObject) {
    // Tries two scale names in turn, both compared case-insensitively: first "<panel y label> vs
    // <x axis name>", using the label the panel gives for the object's data type, then "<object's
    // y axis name> vs <x axis name>". Example: label "Flow" and x name "Time" look for a scale
    // named "flow vs time". Returns null when neither matches.
    DataType dataType = DataTypeFactory.getFactory().getDataType(g2dObject);
    String yLabel = _parent.getYAxisLabel(g2dObject, dataType);
    String yLabelXlabel = yLabel.toLowerCase() + " vs " + g2dObject.getXAxisName().toLowerCase();

    for (int cnt = 0; cnt < scales.size(); cnt++) {
      Scale temp = (Scale) (scales.elementAt(cnt));
      if (yLabelXlabel.equalsIgnoreCase(temp.getName())) {
        return temp;
      }
    }

    // Not found, try the object's own y axis name ....

    yLabelXlabel = g2dObject.getYAxisName().toLowerCase() + " vs "
        + g2dObject.getXAxisName().toLowerCase();

    for (int cnt = 0; cnt < scales.size(); cnt++) {
      Scale temp = (Scale) (scales.elementAt(cnt));
      if (yLabelXlabel.equalsIgnoreCase(temp.getName())) {
        return temp;
      }
    }

    return null;
  }

  //-------------------------------------------------------
  //  addG2dObject ...
  //-------------------------------------------------------
  // Add a glyph for the specified G2dObject ...
  //
  public void addG2dObject(G2dObject g2dObject) {
    // Without a matching scale the object is silently not added.
    Scale scale = findScale(g2dObject);

    if (scale == null)
      return;

    addG2dObject(g2dObject, scale);
  }

  //-------------------------------------------------------
  //  addG2dObject ...
  //-------------------------------------------------------
  // Add a glyph for the specified G2dObject and associate it
  // with the specified scale ...
  //
  public void addG2dObject(G2dObject g2dObject, Scale scale) {
    // Null arguments and objects already present (by equals on the glyph's object) are ignored, so
    // adding the same object twice leaves one glyph.
    if (g2dObject == null)
      return;
    if (scale == null)
      return;

    // Do not add the object again if it already exists in this viewport!!!
    if (containsObject(g2dObject))
      return;

    // The factory may return null for an unsupported object, in which case nothing is added and no
    // extents change.
    G2dGlyph glyph = G2dGlyphFactory.newG2dGlyph(this, g2dObject, scale);
    if (glyph != null) {
      glyphs.addElement(glyph);

      // Each new glyph grows its scale's extents at once, padded as padRegionExtents describes.
      padRegionExtents(scale, glyph.getBounds());

      // A glyph at position n-1 takes stored properties element n-1 when the list is long enough.
      // Example: with 3 stored entries the second glyph gets element 1 and a fourth glyph keeps
      // its own defaults.
      if (glyphs.size() <= drawProps.glyphProperties.size()
          && drawProps.glyphProperties.size() != 0)
        glyph.setProperties((G2dGlyphDrawProp) (drawProps.glyphProperties.elementAt(glyphs.size()
            - 1)));
    }
  }

  //---------------------------------------------------------------
  //  addG2dObject ...
  //---------------------------------------------------------------
  // Add a glyph for the specified G2dObject and adjust it's line
  // properties to match the specified properties ...
  //
  public void addG2dObject(G2dObject g2dObject, G2dLineProperties[] lineProperties) {
    Scale scale = findScale(g2dObject);

    if (scale == null)
      return;

    addG2dObject(g2dObject, lineProperties, scale);
  }

  //---------------------------------------------------------------
  // addG2dObject ...
  //---------------------------------------------------------------
  // Add a glyph for the specified G2dObject and adjust it's
  // single line properties to match the specified properties
  //
  public void addG2dObject(G2dObject g2dObject, G2dLineProperties lineProperties, Scale scale) {
    // Wrapping the single entry in an array means only the glyph's first line properties are
    // replaced.
    addG2dObject(g2dObject, new G2dLineProperties[] { lineProperties }, scale);
  }

  //---------------------------------------------------------------
  // addG2dObject ...
  //---------------------------------------------------------------
  // Add a glyph for the specified G2dObject and associate it with
  // the specified scale. Adjust it's line properties to match
  // the specified properties ...
  //
  public void addG2dObject(G2dObject g2dObject, G2dLineProperties[] lineProperties, Scale scale) {
    // Same steps as the two-argument overload, followed by merging the given line properties into
    // the glyph's properties.
    if (g2dObject == null)
      return;
    if (scale == null)
      return;

    // Do not add the object again if it already exists in this viewport
    if (containsObject(g2dObject))
      return;

    G2dGlyph glyph = G2dGlyphFactory.newG2dGlyph(this, g2dObject, scale);
    if (glyph != null) {
      glyphs.addElement(glyph);

      padRegionExtents(scale, glyph.getBounds());

      if (glyphs.size() <= drawProps.glyphProperties.size()
          && drawProps.glyphProperties.size() != 0)
        glyph.setProperties((G2dGlyphDrawProp) (drawProps.glyphProperties.elementAt(glyphs.size()
            - 1)));

      if (lineProperties != null) {
        G2dGlyphDrawProp props = glyph.getProperties();

        // A glyph with no line properties gets each non-null given entry inserted at its own
        // index.
        if (props.lineProperties.size() < 1) {
          for (int i = 0; i < lineProperties.length; i++) {
            if (lineProperties[i] != null)
              props.lineProperties.add(i, lineProperties[i]);
          }

        }
        else {
          // Otherwise only positions present in both lists are overwritten and null entries keep
          // the existing value. Example: a glyph with 2 line entries given 3 has its first two
          // replaced and the third ignored.
          for (int i = 0; i < props.lineProperties.size() && i < lineProperties.length; i++) {
            if (lineProperties[i] != null)
              props.lineProperties.set(i, lineProperties[i]);
          }
        }

        // The merged properties are set back on the glyph so it applies them.
        glyph.setProperties(props);
      }
    }
  }

  /**
   * First fills invalid edges from the axis actual range (1 as the minimum on a log axis, where
   * zero and below have no position). Then only y is padded: north rises by 1% of the y span;
   * south drops by 1% unless a non-negative minimum would go below zero, when it becomes 0 (kept
   * unchanged on a log axis). Example: s=2, n=102 gives span 100, so n=103 and s=1; s=0.5, n=100.5
   * gives n=101.5 and s=0.
   */
  private void padRegionExtents(Scale scale, WorldRect worldRect) {
    if (worldRect == null || scale == null)
      return;

    double minY;
    double maxY;

    Axis x = scale.getAxis(0);
    Axis y = scale.getAxis(1);

    /// Pad the east and the west...
    if (!RMAConst.isValidValue(worldRect.w)) {
      worldRect.w = x instanceof LogAxis ? 1 : x.getActMin();
    }

    if (!RMAConst.isValidValue(worldRect.e)) {
      worldRect.e = x.getActMax();
    }

    /// Pad the north and the south...
    if (!RMAConst.isValidValue(worldRect.s)) {
      worldRect.s = y instanceof LogAxis ? 1 : y.getActMin();
    }

    if (!RMAConst.isValidValue(worldRect.n)) {
      worldRect.n = y.getActMax();
    }

    // xDistance is computed but the x edges are never padded.
    double xDistance = Math.abs(worldRect.e - worldRect.w);

    maxY = worldRect.n;
    minY = worldRect.s;

    double yDistance = Math.abs(worldRect.n - worldRect.s);

    // A zero span (flat data) is padded by 1% of the value itself instead. Example: s=n=50 gives
    // n=50.5 and s=49.5; a value of 0 stays 0 on both edges.
    if (yDistance != 0) {
      worldRect.n = maxY + (yDistance * .01);
      // a non-negative minimum is not padded below zero
      if (worldRect.s >= 0 && worldRect.s - (yDistance * .01) < 0) {
        worldRect.s = scale.getAxis(1) instanceof LogAxis ? worldRect.s : 0;
      }
      else if (!(scale.getAxis(1) instanceof LogAxis)) {
        worldRect.s = minY - (yDistance * .01);
      }
    }
    else {
      worldRect.n = maxY + (maxY * .01);
      worldRect.s = minY - (minY * .01);
    }
    /// If datapoint don't have valid values do inline validation.
    if (!RMAConst.isValidValue(worldRect.w)) {
      worldRect.w = x instanceof LogAxis ? 1 : x.getActMin();
    }

    if (!RMAConst.isValidValue(worldRect.e)) {
      worldRect.e = x.getActMax();
    }

    if (!RMAConst.isValidValue(worldRect.s)) {
      worldRect.s = y instanceof LogAxis ? 1 : y.getActMin();
    }

    if (!RMAConst.isValidValue(worldRect.n)) {
      worldRect.n = y.getActMax();
    }

    // The padded rectangle is handed to the scale to merge into its region extents.
    scale.growRegionExtents(worldRect);
  }

  //---------------------------------------------------------------
  // containsObject ...
  //---------------------------------------------------------------
  boolean containsObject(G2dObject g2dObject) {
    if (g2dObject == null)
      return false;

    // Null entries are skipped; a match is decided by G2dObject.equals, not by identity.
    for (int cnt = 0; cnt < glyphs.size(); cnt++) {
      G2dGlyph t = (G2dGlyph) glyphs.get(cnt);
      if (t == null)
        continue;

      if (g2dObject.equals(t.getG2dObject()))
        return true;
    }

    return false;
  }

  //---------------------------------------------------------------
  // getGlyphVector ...
  //---------------------------------------------------------------
  public Vector getGlyphVector() {
    // Returns the live vector, not a copy; changes made through it affect drawing, tooltips and
    // selection.
    return glyphs;
  }

  //---------------------------------------------------------------
  // update ...
  //---------------------------------------------------------------
  public void update(Observable o, Object arg) {
    // Track axis changes so that this viewport gets updated
    if (o instanceof Axis && arg == Axis.COMPUTED_SCALE) {
      if (this.isVisible()) {
        _dirtyBuffer = true;
        paintGfx();
      }
    }

    if (o instanceof Axis && arg == Axis.NEW_ZOOM) {
      if (this.isVisible()) {
        _dirtyBuffer = true;
      }
    }

  }

  //---------------------------------------------------------------
  // addScale ...
  //---------------------------------------------------------------
  public void addScale(Scale scale) {
    if (scale == null)
      return;

    // Registering on both axes lets shared axes notify every viewport that uses them; a null scale
    // is ignored.
    scales.addElement(scale);
    scale.getAxis(0).addObserver(this);
    scale.getAxis(1).addObserver(this);
  }

  //---------------------------------------------------------------
  // getScale ...
  //---------------------------------------------------------------
  public Scale getScale() {
    if (scales.size() < 1)
      return null;

    return (Scale) (scales.firstElement());
  }

  /**
   * Indexes past the end return null; a negative index is not checked here and reaches elementAt.
   */
  public Scale getScale(int index) {
    if (index >= scales.size())
      return null;

    return (Scale) (scales.elementAt(index));
  }

  public Scale getScale(String name) {
    for (int cnt = 0; cnt < scales.size(); cnt++) {
      Scale temp = (Scale) scales.get(cnt);

      // Names are matched case-insensitively and the first match wins.
      if (temp.getName().equalsIgnoreCase(name))
        return temp;
    }

    return null;
  }

  //---------------------------------------------------------------
  // numScaleElements ...
  //---------------------------------------------------------------
  public int numScaleElements() {
    return scales.size();
  }

  //---------------------------------------------------------------
  // computeScaling ...
  //---------------------------------------------------------------
  public void computeScaling() {
    Dimension dim = getSize();
    // Passes the largest pixel indices rather than the size: a 400x300 component gives 399x299.
    Dimension adjustedSize = new Dimension(dim.width - 1, dim.height - 1);

    // Set Axis Mapping
    for (int cnt = 0; cnt < scales.size(); cnt++) {
      Scale temp = (Scale) scales.elementAt(cnt);
      temp.computeScaling(adjustedSize);
    }
  }

  /**
   * Removes by equals and neither marks the cache dirty nor repaints; the caller must do both for
   * the line to disappear.
   */
  public void deleteMarkerLine(G2dMarkerLine line) {
    if (line == null)
      return;

    _markerLines.removeElement(line);
  }

  //--------------------------------------------------------
  // drawMarkers ...
  //--------------------------------------------------------
  public void drawMarkers(Graphics g) {
    if (scales.size() == 0)
      return;

    Scale scale = (Scale) scales.elementAt(0);

    Rectangle visibleArea = getVisibleArea();

    for (int i = 0; i < _markerLines.size(); i++) {
      G2dMarkerLine line = (G2dMarkerLine) _markerLines.elementAt(i);
      // Every line is rebound to the first scale on each paint so it follows the current scaling,
      // and is clipped to the axis area.
      line.setScale(scale);
      line.drawLine(g, visibleArea);
    }
  }

  //---------------------------------------------------------------
  // getVisibleArea ...
  //---------------------------------------------------------------
  public Rectangle getVisibleArea() {
    // Returns the pixel rectangle spanned by the first scale's actual axis ranges, or an empty
    // rectangle without scales.
    Scale scale = null;

    if (scales.size() > 0)
      scale = (Scale) scales.elementAt(0);

    if (scale == null)
      return new Rectangle(0, 0, 0, 0);

    // min and max are taken on both axes because an axis may map larger values to smaller pixel
    // positions, as a y axis does when screen y grows downward. Example: x 0..10 onto pixels
    // 0..399 and y 0..100 onto 299..0 gives Rectangle(0, 0, 399, 299).
    int left = Math.min(scale.getAxis(0).w2l(scale.getAxis(0).getActMin()), scale.getAxis(0).w2l(
        scale.getAxis(0).getActMax()));
    int bottom = Math.max(scale.getAxis(1).w2l(scale.getAxis(1).getActMax()), scale.getAxis(1).w2l(
        scale.getAxis(1).getActMin()));

    int right = Math.max(scale.getAxis(0).w2l(scale.getAxis(0).getActMin()), scale.getAxis(0).w2l(
        scale.getAxis(0).getActMax()));
    int top = Math.min(scale.getAxis(1).w2l(scale.getAxis(1).getActMax()), scale.getAxis(1).w2l(
        scale.getAxis(1).getActMin()));

    Rectangle realBounds = new Rectangle(left, top, right - left, bottom - top);

    return realBounds;
  }

  //---------------------------------------------------------------
  // paintGfx ...
  //---------------------------------------------------------------
  public void paintGfx(Graphics g) {
    // Drawing order matters: white fill, optional background, grid, border, glyphs, markers, text
    // objects, then legend, each layer over the previous one.
    textObjects.clear();

    // Integer ratio of device resolution to the printer constant; it scales legend sizes and
    // offsets so print output keeps proportions.
    int resFactor = _parent.getDeviceResoultion() / G2dResolutionConst.PRINTER_SCALE;

    long t;

    t = System.currentTimeMillis();

    Dimension dim = getSize();

    // Clear screen ...

    g.setColor(Color.white);
    g.fillRect(0, 0, dim.width - 1, dim.height - 1);

    // Remember previous paint, color and composite so that we can
    // restore later

    Paint oldPaint = ((Graphics2D) g).getPaint();
    Color oldColor = g.getColor();
    Composite oldComposite = ((Graphics2D) g).getComposite();

    // Draw background, if specified....
    // This must be done before the grid and borders
    //
    if (drawProps.drawBackground) {

      // The background uses the fill pattern in the background colour with the configured alpha,
      // blended over the white fill.
      g.setColor(drawProps.backgroundColor);

      float alpha = drawProps.getAlphaComposite();
      AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);

      ((Graphics2D) g).setPaint(FillPatternFactory.createFillPattern(drawProps.fillPattern,
          drawProps.backgroundColor));
      ((Graphics2D) g).setComposite(ac);
      g.fillRect(0, 0, dim.width - 1, dim.height - 1);
    }

    // Now change back to what they were before
    //
    ((Graphics2D) g).setComposite(oldComposite);
    ((Graphics2D) g).setColor(oldColor);
    ((Graphics2D) g).setPaint(oldPaint);

    // Display Grid ...

    drawGrid(g);

    // Display Border ...
    if (drawProps.drawBorder) {
      Stroke saveStroke = null;
      if (g instanceof Graphics2D) {
        saveStroke = ((Graphics2D) g).getStroke();
        BasicStroke stroke =
            new BasicStroke(drawProps.borderWeight, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
                10.0f, drawProps.borderStyle, 0.0f);
        ((Graphics2D) g).setStroke(stroke);
      }

      g.setColor(drawProps.borderColor);

      // The rectangle is inset by half the stroke width so a thick border stays inside the
      // component. Example: weight 4 draws at (2, 2) with size width-4 by height-4.
      g.drawRect((int) drawProps.borderWeight / 2, (int) drawProps.borderWeight / 2, dim.width
          - (int) drawProps.borderWeight, dim.height - (int) drawProps.borderWeight);

      if (saveStroke != null) {
        ((Graphics2D) g).setStroke(saveStroke);
      }
    }

    ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);

    for (Enumeration e = glyphs.elements(); e.hasMoreElements();) {
      G2dGlyph temp = (G2dGlyph) (e.nextElement());
      temp.draw(g);
    }
    ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_OFF);

    drawMarkers(g);

    int cnt = textObjects.size();
    for (int i = 0; i < cnt; ++i) {
      GfxTextObject temp = (GfxTextObject) textObjects.get(i);
      if (temp == null)
        continue;
      try {
        temp.draw(g);
      }
      catch (Exception x) {
        System.out.println("paintViewport: Error drawing Label " + temp._text + " Error:" + x);
      }
    }

    /*
     *  Draw Viewport Legend
     */
    if (drawProps.drawViewportLegend) {
      // A copy of the graphics is used because the legend shifts its origin; disposing it at the
      // end leaves the original transform untouched.
      Graphics2D g2 = (Graphics2D) g.create(); // will change the transform, don't overwrite the
                                               // original.
      Dimension pictDim = new Dimension(25 * resFactor, 20 * resFactor);
      Rectangle r = getBounds();
      // sign of the horizontal legend offset
      int direction = 1;
      // For right alignment the widest label is measured first so the legend block ends at the
      // right edge, and direction flips the 15-unit margin to the left. Example: width 500, widest
      // label 80 and picture 25 give r.x=395, then the margin shift moves it to 380.
      if (drawProps.drawViewportLegendAlign != null
          && drawProps.drawViewportLegendAlign.equalsIgnoreCase("RIGHT")) {
        int maxWidth = 0;
        for (int i = 0; i < glyphs.size(); i++) {
          G2dGlyph t1 = (G2dGlyph) glyphs.get(i);
          // The parent component must be a G2dPanel, or the cast throws.
          LegendItem l = new LegendItem((G2dPanel) getParent(), t1, 0);
          G2dLabelDrawProp ldp = l.label.getProperties();
          ldp.drawBackground = true;
          ldp.backgroundColor = drawProps.getBackgroundColor();
          ldp.fontSize = drawProps.viewportLegendFontSize;
          ldp.maxFontSize = drawProps.viewportLegendFontSize;
          l.setProperties(ldp);
          Dimension s = l.label.getPreferredSize();
          if (maxWidth < s.width)
            maxWidth = s.width;
        }
        r.x = r.width - (maxWidth + pictDim.width);
        g2.translate(r.x, 0);
        direction = -1;
      }
      // The base offset is 15 units horizontally (signed by direction) and 12 units down, scaled
      // by resFactor.
      g2.translate(15 * resFactor * direction, 12 * resFactor);

      for (int i = 0; i < glyphs.size(); i++) {
        G2dGlyph t1 = (G2dGlyph) glyphs.get(i);
        LegendItem l = new LegendItem((G2dPanel) getParent(), t1, 0);
        g2.setColor(drawProps.getBackgroundColor());
        g2.fill(new Rectangle(pictDim));
        g2.fill(new Rectangle(pictDim.width, pictDim.height));
        l.pict.setBackground(Color.WHITE);
        l.pict.setSize(pictDim);
        l.pict.setBounds(0, 0, pictDim.width, pictDim.height);
        G2dLabelDrawProp ldp = l.label.getProperties();
        ldp.drawBackground = true;
        ldp.backgroundColor = drawProps.getBackgroundColor();
        ldp.fontSize = drawProps.viewportLegendFontSize;
        ldp.maxFontSize = drawProps.viewportLegendFontSize;
        l.setProperties(ldp);

        Dimension s = l.label.getPreferredSize();
        l.label.setSize(s);
        l.label.setBounds(pictDim.width, 0, s.width, s.height);
        l.paint(g2);
        // Moves down by one label height so the next entry is drawn below.
        g2.translate(0, l.label.getPreferredSize().height);
      }
      g2.dispose();
    }

    t = System.currentTimeMillis();

  }

  //---------------------------------------------------------------
  // drawGrid ...
  //---------------------------------------------------------------
  void drawGrid(Graphics g) {
    if (scales.size() < 1)
      return;

    Scale scale = (Scale) (scales.elementAt(0));
    if (scale == null)
      return;

    // Get dimensions for display ...

    Dimension dim = getSize();

    Stroke saveStroke = null;
    if (g instanceof Graphics2D) {

      saveStroke = ((Graphics2D) g).getStroke();
    }

    if (drawProps.drawMinorYGrid) {

      g.setColor(drawProps.minorYGridColor);

      if (g instanceof Graphics2D) {
        Graphics2D g2d = (Graphics2D) g;

        BasicStroke stroke =
            new BasicStroke(drawProps.minorYGridWeight, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER, 10.0f, drawProps.minorYGridStyle, 0.0f);
        ((Graphics2D) g).setStroke(stroke);
      }

      // A master axis, when set, supplies the grid positions so several viewports can share one
      // grid.
      Axis yMasterAxis = getMasterAxis(1);
      if (yMasterAxis == null)
        yMasterAxis = scale.getAxis(1);

      AxisIterator iter =
          AxisFactory.createAxisIterator(yMasterAxis, yMasterAxis.getMinorTic());
      // Iterating minor tics requires this switch before next(); without it the iterator walks its
      // default tic set.
      iter.iterateMinorScale();
      while (iter.next()) {
        int y = iter.getLocalValue();
        g.drawLine(0, y, dim.width, y);
      }

    }

    if (drawProps.drawMinorXGrid) {
      Axis xMinor = scale.getAxis(0);

      g.setColor(drawProps.minorXGridColor);

      if (g instanceof Graphics2D) {
        Graphics2D g2d = (Graphics2D) g;

        BasicStroke stroke =
            new BasicStroke(drawProps.minorXGridWeight, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER, 10.0f, drawProps.minorXGridStyle, 0.0f);
        ((Graphics2D) g).setStroke(stroke);
      }

      Axis xMasterAxis = getMasterAxis(0);
      if (xMasterAxis == null)
        xMasterAxis = scale.getAxis(0);

      AxisIterator iter =
          AxisFactory.createAxisIterator(xMasterAxis, xMasterAxis.getMinorTic());

      iter.iterateMinorScale();
      while (iter.next()) {
        int x = iter.getLocalValue();
        // x positions below zero are skipped; y positions are drawn whatever their value.
        if (x < 0)
          continue;

        g.drawLine(x, 0, x, dim.height);
      }

    }

    if (drawProps.drawMajorXGrid) {
      g.setColor(drawProps.majorXGridColor);
      if (g instanceof Graphics2D) {
        Graphics2D g2d = (Graphics2D) g;

        BasicStroke stroke =
            new BasicStroke(drawProps.majorXGridWeight, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER, 10.0f, drawProps.majorXGridStyle, 0.0f);
        ((Graphics2D) g).setStroke(stroke);
      }

      Axis xMasterAxis = getMasterAxis(0);
      if (xMasterAxis == null)
        xMasterAxis = scale.getAxis(0);

      AxisIterator iter =
          AxisFactory.createAxisIterator(xMasterAxis, xMasterAxis.getMajorTic());

      while (iter.next()) {
        int x = iter.getLocalValue();
        if (x < 0)
          continue;
        g.drawLine(x, 0, x, dim.height);
      }

    }

    if (drawProps.drawMajorYGrid) {
      Axis y = scale.getAxis(1);

      g.setColor(drawProps.majorYGridColor);
      if (g instanceof Graphics2D) {
        Graphics2D g2d = (Graphics2D) g;

        BasicStroke stroke =
            new BasicStroke(drawProps.majorYGridWeight, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER, 10.0f, drawProps.majorYGridStyle, 0.0f);
        ((Graphics2D) g).setStroke(stroke);

      }

      Axis yMasterAxis = getMasterAxis(1);
      if (yMasterAxis == null)
        yMasterAxis = scale.getAxis(1);

      AxisIterator iter =
          AxisFactory.createAxisIterator(yMasterAxis, yMasterAxis.getMajorTic());
      while (iter.next()) {
        int yTmp = iter.getLocalValue();
        g.drawLine(0, yTmp, dim.width, yTmp);
      }

    }

    if (saveStroke != null) {
      ((Graphics2D) g).setStroke(saveStroke);
    }

  }

  //---------------------------------------------------------------
  // zoomIn ...
  //---------------------------------------------------------------
  public void zoomIn(LocalRect elementExtents) {
    // Collects each distinct axis across all scales once, with a parallel list tagging it 0 for x
    // or 1 for y, so an axis shared by several scales is zoomed only once.
    Object axisX = null;
    Object axisY = null;
    Vector axisList = new Vector();
    Vector tList = new Vector();

    for (Enumeration e = scales.elements(); e.hasMoreElements();) {
      Scale temp = (Scale) (e.nextElement());
      if (temp == null)
        continue;

      Axis x = temp.getAxis(0);
      if (axisList.contains(x) == false) {
        axisList.addElement(x);
        tList.addElement(new Integer(0));
      }

      Axis y = temp.getAxis(1);
      if (axisList.contains(y) == false) {
        axisList.addElement(y);
        tList.addElement(new Integer(1));
      }
    }

    int cnt = 0;
    for (Enumeration e = axisList.elements(); e.hasMoreElements();) {
      Axis obj = (Axis) (e.nextElement());
      if (obj == null)
        continue;

      // The tag decides which pixel edges apply: left and right for x axes, top and bottom for y
      // axes.
      int ax = ((Integer) tList.elementAt(cnt)).intValue();

      if (ax == 0) {
        obj.zoomIn(elementExtents.l, elementExtents.r);
      }
      else {
        obj.zoomIn(elementExtents.t, elementExtents.b);
      }
      cnt++;
    }

    // refresh plot
    _dirtyBuffer = true;
    // Marks the cache dirty and lays out and repaints the parent so axes and tics reflect the new
    // range.
    _parent.invalidate();
    _parent.doLayout();
    _parent.paintGfx();
  }

  /**
   * Handle Repainting of components. This is a "paint" pipeline. If isDoubleBuffer is true then
   * this buffers the Swing Paint event. This is not our double buffer by G2d object. That is
   * handled in paintGfx(Graphics g) instead of paint.
   */
  public void paint(Graphics g) {
    // Without double buffering every paint goes straight to the superclass.
    if (!this.isDoubleBuffered()) {
      super.paint(g);
      return;
    }

    // The image is created lazily from the current bounds, and only for positive sizes.
    if (_doubleBuffer == null) {
      Rectangle bounds = getBounds();
      if (bounds.width > 0 && bounds.height > 0) {
        _doubleBuffer = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB);
      }
    }

    // The superclass renders into the image only when something marked it dirty; otherwise the
    // previous image is copied as it is.
    if (_dirtyBuffer) {
      Graphics bufferGraphics = _doubleBuffer.getGraphics();
      try {
        super.paint(bufferGraphics);
      }
      finally {
        // The image graphics are disposed even when rendering throws.
        bufferGraphics.dispose();
      }
      _dirtyBuffer = false;
    }

    g.drawImage(_doubleBuffer, 0, 0, _doubleBuffer.getWidth(), _doubleBuffer.getHeight(), null);
  }

  //---------------------------------------------------------------
  // zoomByFactor ...
  //---------------------------------------------------------------
  public void zoomByFactor(double factor) {
    // Axes are looked up through the parent panel by name; any that are absent are skipped.
    Axis x1 = getAxis("X1");
    Axis y1 = getAxis("Y1");

    Axis x2 = getAxis("X2");
    Axis y2 = getAxis("Y2");

    // Primary axes are zoomed first because rated secondary axes read the primaries' new ranges
    // below.
    if (x1 != null) {
      x1.zoomByFactor(factor);
    }

    if (y1 != null) {
      y1.zoomByFactor(factor);
    }

    if (y2 != null) {
      // A secondary axis with a rating function does not zoom by the factor; its range is the
      // rated value of the matching primary's new minimum and maximum, keeping both aligned.
      RatingFunction rf = y2.getRatingFunction();
      if (rf == null) {
        y2.zoomByFactor(factor);
      }
      else {
        double a = rf.getBaseValue(y1.getActMin());
        double b = rf.getBaseValue(y1.getActMax());
        y2.zoomIn(a, b);
      }

    }

    if (x2 != null) {
      RatingFunction rf = x2.getRatingFunction();
      if (rf == null) {
        x2.zoomByFactor(factor);
      }
      else {
        double a = rf.getBaseValue(x1.getActMin());
        double b = rf.getBaseValue(x1.getActMax());
        x2.zoomIn(a, b);
      }

    }

    _dirtyBuffer = true;
    // refresh plot
    _parent.invalidate();
    _parent.doLayout();
    _parent.repaint();
  }

  /**
   * Recomputes the Y2 range from the master y axis through a rating function, then rescales Y2 and
   * refreshes its tics. Nothing happens when Y2 is absent, neither rated nor holding a rating
   * function, or no master y axis is set.
   */
  public void updateRatingAxisValues() {
    Axis yAxis = getAxis("Y2");
    if (yAxis == null)
      return;

    if ((yAxis.rateAxis() == false) && (yAxis.getRatingFunction() == null))
      return;

    Axis parentAxis = getMasterAxis(1);
    if (parentAxis == null)
      return;

    // a rated axis always rebuilds its rating from the plotted objects
    if (yAxis.rateAxis() == true) {
      G2dObject stageObj = null;
      G2dObject flowObj = null;
      Vector glyphVec = getGlyphVector();
      if (glyphVec == null)
        return;
      // Building a rating needs at least two glyphs.
      if (glyphVec.size() <= 1)
        return;
      // The first glyph whose y axis is Y2 supplies stageObj and the first glyph on any other y
      // axis supplies flowObj; both must be found.
      for (int i = 0; i < glyphVec.size(); i++) {
        G2dGlyph t = (G2dGlyph) glyphVec.get(i);

        Scale scale = t.getScale();
        Axis axis = scale.getAxis(1);
        if (axis == yAxis && stageObj == null) {
          stageObj = t.getG2dObject();
        }
        else if (axis != yAxis && flowObj == null) {
          flowObj = t.getG2dObject();
        }
      }

      if (stageObj == null || flowObj == null)
        return;

      DataObjectRating rf = new DataObjectRating(stageObj, flowObj);

      // The new rating replaces any previous one, and the Y2 range is the rated master minimum and
      // maximum.
      yAxis.setRatingFunction(rf, true);
      double max = rf.getBaseValue(parentAxis.getMax());
      double min = rf.getBaseValue(parentAxis.getMin());
      yAxis.setMinMax(min, max);

    }
    else if (yAxis.getRatingFunction() != null) {
      // Without rating from objects, an existing rating function is reused against the master
      // range.
      RatingFunction rf = yAxis.getRatingFunction();

      double max = rf.getBaseValue(parentAxis.getMax());
      double min = rf.getBaseValue(parentAxis.getMin());
      yAxis.setMinMax(min, max);
    }
    else {
      return;
    }

    yAxis.computeScaling();
    AxisTics tic = getAxisTics("Y2");
    if (tic != null) {
      tic.revalidate();
      tic.repaint();
      repaint();
    }
  }

  //---------------------------------------------------------------
  // setBounds ...
  //---------------------------------------------------------------
  public void setBounds(int x, int y, int width, int height) {
    // The superclass call comes first so computeScaling reads the new size.
    super.setBounds(x, y, width, height);
    computeScaling();

    // A new image of the new size replaces the cache on every positive resize, and the dirty flag
    // makes the next paint fill it.
    if (width > 0 && height > 0) {
      setDirty();
      _doubleBuffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }
  }

  //---------------------------------------------------------------
  // setBackground ...
  //---------------------------------------------------------------
  public void setBackground(Color c) {
    super.setBackground(c);
    // drawProps can still be null if this runs during superclass construction, before field
    // initializers.
    if (drawProps != null) {
      drawProps.setBackgroundColor(c);
    }
  }

  //---------------------------------------------------------------
  // getBackground ...
  //---------------------------------------------------------------
  public Color getBackground() {
    // The drawProps colour is reported only while background drawing is on; otherwise the
    // component's own colour applies.
    if (drawProps != null && drawProps.drawBackground) {
      return drawProps.getBackgroundColor();
    }

    return super.getBackground();
  }

  //---------------------------------------------------------------
  // objectPopupMenu ...
  //---------------------------------------------------------------
  public boolean objectPopupMenu(LocalPt pt, int modifiers) {
    // Handles a popup click in priority order: a glyph claiming the point, then a marker line
    // containing it, then the viewport's own menu.
    Vector glyphs = getGlyphVector();

    if (glyphs == null)
      return false;

    // Let the object handle the popup if user right click on its line or symbols
    for (int i = 0; i < glyphs.size(); i++) {
      G2dGlyph glyph = (G2dGlyph) glyphs.elementAt(i);
      if (glyph.objectPopupMenu(pt, modifiers))
        return true;
    }
    
    // Show popup menu if user right click on a marker line
    for (int i = 0; i < _markerLines.size(); i++) {
      G2dMarkerLine line = (G2dMarkerLine) _markerLines.elementAt(i);
      if (line.contains(pt)) {
        line.showPopup(this, pt.x, pt.y);
        return true;
      }
    }
    
    // Show Viewport's popup menu if user right click on empty space in the panel
    Rectangle rect = getBounds();
    Point mousePoint = new Point(pt.x, pt.y);
    if (this.contains(mousePoint)) {
      // The click location is stored before the menu shows so the "Add Marker" items can turn it
      // into a value; _popupMenu must already have been built by createPopupMenu.
      pendingPoint = new LocalPt(pt);
      _popupMenu.show(this, pt.x, pt.y);
      return true;
    }

    return false;
  }

  //---------------------------------------------------------------
  // objectSelect ...
  //---------------------------------------------------------------
  public boolean objectSelect(LocalPt pt, int modifiers) {
    Vector glyphs = getGlyphVector();

    if (glyphs == null)
      return false;

    // The first glyph that accepts the selection stops the search, and only that glyph is reported
    // to listeners.
    for (int i = 0; i < glyphs.size(); i++) {
      G2dGlyph glyph = (G2dGlyph) glyphs.elementAt(i);
      if (glyph.objectSelect(pt, modifiers)) {
        fireObjectSelectionChanged(new ObjectSelectionEvent(glyph));
        return true;
      }
    }

    return false;
  }

  //---------------------------------------------------------------
  // clearSelection ...
  //---------------------------------------------------------------
  public void clearSelection() {
    Vector glyphs = getGlyphVector();

    if (glyphs == null)
      return;

    for (int i = 0; i < glyphs.size(); i++) {
      G2dGlyph t = (G2dGlyph) glyphs.elementAt(i);
      t.clearSelection();
    }
  }

  //---------------------------------------------------------------
  // setMouseAdapter ...
  //---------------------------------------------------------------
  public G2dMouseAdapter setMouseAdapter(G2dMouseAdapter m) {
    // Selection is cleared before the mouse mode changes so no glyph stays selected under the new
    // adapter.
    clearSelection();
    return super.setMouseAdapter(m);
  }

  //---------------------------------------------------------------
  // setProperties ...
  //---------------------------------------------------------------
  public void setProperties(ViewportDrawProp props) {
    if (props == null)
      return;

    // The object is kept by reference, not copied, so later changes to it act on this viewport.
    drawProps = props;
    // Markers from the properties replace the current marker lines. The list is cleared
    // when the properties carry no markers.
    if (drawProps.lineMarkerProperties.size() != 0) {
      _markerLines.clear();
      int sz = drawProps.lineMarkerProperties.size();
      for (int i = 0; i < sz; ++i) {
        G2dMarkerProperties g2dMP =
            (G2dMarkerProperties) drawProps.lineMarkerProperties.elementAt(i);
        // Each stored marker gets a fresh line through addAxisMarker, which needs at least one
        // scale and may widen the data limits.
        addAxisMarker(g2dMP);
      }
    }
    else
      _markerLines.clear();

    // Glyph properties are applied by position; glyphs past the end of the list keep their current
    // properties.
    for (int cnt = 0; cnt < glyphs.size(); cnt++) {
      if (cnt < drawProps.glyphProperties.size()) {
        G2dGlyph t = (G2dGlyph) glyphs.elementAt(cnt);
        t.setProperties((G2dGlyphDrawProp) (drawProps.glyphProperties.elementAt(cnt)));
      }
    }
  }

  //---------------------------------------------------------------
  // getProperties ...
  //---------------------------------------------------------------
  //
  // This method is used so that a properties dialog box can be
  // opened and properties can be updated for a component.
  //
  public ViewportDrawProp getProperties() {
    // Refreshes the glyph and marker property lists in drawProps from the live objects, then
    // returns drawProps itself rather than a copy.
    Vector v = new Vector();

    for (int cnt = 0; cnt < glyphs.size(); cnt++) {
      v.addElement(((G2dGlyph) (glyphs.elementAt(cnt))).getProperties());
    }

    Vector marker = new Vector();

    for (int cnt = 0; cnt < _markerLines.size(); cnt++) {
      marker.addElement(((G2dMarkerLine) _markerLines.elementAt(cnt)).getProperties());
    }
    drawProps.lineMarkerProperties = marker;
    drawProps.glyphProperties = v;

    return drawProps;
  }

  //---------------------------------------------------------------
  // editProperties ...
  //---------------------------------------------------------------
  public void editProperties() {
    // Set the cursor for a busy mode while we build the properties
    Cursor saveCursor = getCursor();
    // The wait cursor shows while the panels are built and is restored before the dialog is shown.
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    G2dPatternPropertiesPanel pPanel = new G2dPatternPropertiesPanel();
    G2dGridPropertiesPanel gPanel = new G2dGridPropertiesPanel();
    // getProperties runs first so both panels see current glyph and marker properties.
    gPanel.setData(getProperties());
    pPanel.setData(drawProps);
    G2dPropertiesDlg dlg = null;

    PropertiesOKListener okListener = new PropertiesOKListener();

    Window owner = SwingUtilities.windowForComponent(this);
    // The dialog is owned by the window holding this viewport, whether that is a dialog or a
    // frame.
    if (owner instanceof Dialog) {
      dlg =
          new G2dPropertiesDlg((Dialog) owner, false, "Edit Viewport Properties",
              new DefaultJPanel[] { pPanel, gPanel });
    }
    else {
      dlg =
          new G2dPropertiesDlg((Frame) owner, false, "Edit Viewport Properties",
              new DefaultJPanel[] { pPanel, gPanel });
    }

    if (dlg == null)
      return;

    // Changes are applied only when OK fires the listener, which reads the panels back.
    dlg.addOKListener(okListener);
    setCursor(saveCursor);

    // Display the dialog to allow user interaction
    dlg.setVisible(true);
  }

  class PropertiesOKListener implements ActionListener {
    public void actionPerformed(ActionEvent ev) {
      // The event source must be an HECDialog; a missing dialog is reported to the user and
      // nothing changes.
      JDialog dlg = (JDialog) (((HECDialog) ev.getSource()).getDialog());

      if (dlg == null) {
        JOptionPane.showMessageDialog(Viewport.this, "Error occurred updating viewport data",
            "Viewport Error", JOptionPane.ERROR_MESSAGE);

        return;
      }

      // The panels come in the order passed to the dialog (shown as tabs): pattern panel at
      // index 0, grid panel at index 1.
      Component[] ary = ((HECDialog) ev.getSource()).getPanels();
      G2dPatternPropertiesPanel pPanel = (G2dPatternPropertiesPanel) ary[0];
      G2dGridPropertiesPanel gPanel = (G2dGridPropertiesPanel) ary[1];

      ViewportDrawProp props = null;
      // The pattern panel's result is passed into the grid panel's getData so both panels'
      // settings end up in one object before it is applied.
      props = (ViewportDrawProp) pPanel.getData(props);
      props = (ViewportDrawProp) gPanel.getData(props);
      setProperties(props);
      repaint();

    }
  }

  //---------------------------------------------------------------
  //  addObjectSelectionListener ...
  //--------------------------------------------------------------
  public void addObjectSelectionListener(ObjectSelectionListener l) {
    listenerList.add(ObjectSelectionListener.class, l);
  }

  //---------------------------------------------------------------
  //  fireObjectSelectionChanged ...
  //--------------------------------------------------------------
  public void fireObjectSelectionChanged(ObjectSelectionEvent evt) {
    // The listener list holds pairs of class and listener; walking backward from the last pair
    // notifies the most recently added listener first.
    Object[] listeners = listenerList.getListenerList();

    ObjectSelectionListener osl = null;

    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ObjectSelectionListener.class) {
        osl = ((ObjectSelectionListener) listeners[i + 1]);
        osl.objectSelectionChanged(evt);
      }
    }
  }

  //---------------------------------------------------------------
  //  getMasterAxis ...
  //---------------------------------------------------------------
  public Axis getMasterAxis(int axis) {
    // Keys are 0 for x and 1 for y; an unset axis returns null, which callers treat as "use the
    // scale's own axis".
    return (Axis) masterAxes.get(new Integer(axis));
  }

  //---------------------------------------------------------------
  //  setMasterAxisTable ...
  //---------------------------------------------------------------
  public void setMasterAxisTable(Hashtable table) {
    if (table == null)
      return;

    // The table is shallow-cloned, so later puts or removes on the caller's table do not affect
    // this viewport; null is ignored.
    masterAxes = (Hashtable) table.clone();
  }

  //---------------------------------------------------------------
  //  setMasterAxis ...
  //---------------------------------------------------------------
  public void setMasterAxis(int axis, Axis a) {
    if (a == null)
      return;

    // Only 0 and 1 are accepted; other numbers and null axes are ignored.
    if (axis != 1 && axis != 0)
      return;

    masterAxes.put(new Integer(axis), a);

  }

  //---------------------------------------------------------------
  //  isFocusTraversable ...
  //---------------------------------------------------------------
  public boolean isFocusTraversable() {
    // The viewport is skipped by keyboard traversal but can still take focus when requested.
    return false;
  }

  //---------------------------------------------------------------
  //  isRequestFocusEnabled ...
  //---------------------------------------------------------------
  public boolean isRequestFocusEnabled() {
    return true;
  }

  //---------------------------------------------------------------
  //   addFocusListener ...
  //---------------------------------------------------------------
  public void addFocusListener(FocusListener l) {
    super.addFocusListener(l);
  }

  //---------------------------------------------------------------
  //  removeFocusListener ...
  //---------------------------------------------------------------
  public void removeFocusListener(FocusListener l) {
    super.removeFocusListener(l);
  }

  //---------------------------------------------------------------
  //  toString ...
  //---------------------------------------------------------------
  public String toString() {
    return getName();
  }

  /**
   * Unknown names are logged but -1 is still passed to the parent.
   */
  public AxisTics getAxisTics(String which) {
    int i = getAxisIndex(which);

    if (i == -1)
      System.out.println("getAxisTics: unknown axis " + which);

    return _parent.getViewportAxisTics(this, i);
  }

  public Axis getAxis(String which) {
    int i = getAxisIndex(which);

    if (i == -1)
      System.out.println("getAxis: unknown axis " + which);

    return _parent.getViewportAxis(this, i);
  }

  /**
   * Maps names case-insensitively to x1=0, x2=1, y1=2, y2=3; these indices differ from the 0/1
   * axis numbers used by Scale.getAxis and the master axes. Null or unknown names return -1.
   */
  int getAxisIndex(String which) {
    if (which == null || which.length() == 0)
      System.out.println("getAxisFromName: no axis specified to return");

    if ("x1".equalsIgnoreCase(which)) {
      return 0;
    }
    else if ("x2".equalsIgnoreCase(which)) {
      return 1;
    }
    else if ("y1".equalsIgnoreCase(which)) {
      return 2;
    }
    else if ("y2".equalsIgnoreCase(which)) {
      return 3;
    }
    else {
      return -1;
    }
  }

  static class MouseInputHandler extends MouseAdapter
  {
	Viewport viewport;
	
	public void mousePressed(MouseEvent e) {
	    // A press gives the viewport focus.
	    viewport.requestFocus();
    }
  }
}
