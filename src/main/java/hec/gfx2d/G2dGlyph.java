package hec.gfx2d;

import hec.data.Units;
import hec.geometry.LocalPt;
import hec.geometry.Scale;
import hec.geometry.WorldRect;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.awt.DefaultJPanel;
import rma.awt.RMAJMenuLabel;
import rma.util.RMAIO;
import rma.util.WeakObserver;

/**
 * A <code>G2dGlyph</code> is an abstract class defining the interface
 * that glyphs must implement. A glyph represents the visual
 * representation of an object in a view.
 */
public abstract class G2dGlyph implements Serializable, Observer{
  protected Viewport _viewport = null;
  protected G2dObject _g2dObject = null;
  protected Scale _scale = null;

  protected G2dGlyphDrawProp _drawProp = new G2dGlyphDrawProp();
  protected G2dLine _line = null;
  protected G2dLine[] _lineArray = null;
  protected G2dPolygon _polygon = null;

  protected WorldRect _bounds = new WorldRect();
  /**
   * Static, so every glyph instance shares these two 10000-entry arrays.
   */
  protected static final int[] xarray = new int[10000];
  protected static final int[] yarray = new int[10000];

  JPopupMenu popupMenu = null;
  RMAJMenuLabel popupMenuLabel = null;
  G2dPropertiesDlg propertiesDlg = null;

  boolean enabled = true;

  G2dLine popupLine = null;
  LocalPt popupPoint = null;

  private Cursor cursor = null;

  PairedDataPropertiesPanel propertiesPanel = null;
  PairedDataLinePropertiesPanel linePropertiesPanel = null;
  PairedDataLineLabelPanel lineLabelPanel = null;


  /**
   * For glyphs that are given their viewport, data and scale later: one empty line and an empty
   * polygon.
   */
  protected G2dGlyph() {
    _line = createG2dLine();
    _line.setGlyph(this);
    _lineArray = new G2dLine[] { _line };
    _polygon = new G2dPolygon();
    _polygon.setGlyph(this);
  }

  /**
   * Constructor for the G2dGlyph object
   *
   * @param viewport  The viewport window to draw to.
   * @param g2dobject The data to be drawn
   * @param scale     The scale defining the coordinates systems.
   */
  public G2dGlyph(Viewport viewport, G2dObject g2dobject, Scale scale) {
    _viewport = viewport;
    _g2dObject = g2dobject;

    if (_g2dObject instanceof Observable) {
      WeakObserver o = new WeakObserver(this);
      ((Observable) _g2dObject).addObserver(o);
    }

    _scale = scale;
    this.getDeviceResolution();

    // The line has to exist before buildLineArray runs, because it becomes curve 0 of the array.
    _line = this.createG2dLine();
    _line.setGlyph(this);

    //set polygon
    _polygon = new G2dPolygon();
    _polygon.setGlyph(this);
    _polygon.setScale(_scale);

    //create line array
    _lineArray = new G2dLine[_g2dObject.getCurveCount()];
    // buildLineArray allocates the array again and fills it, so the allocation above is only a
    // placeholder.
    buildLineArray();

    _scale.setGmtOffset(g2dobject.getGmtOffset());

    // An id of -1 leaves the scale's current parameter id for that axis unchanged.
    if (g2dobject.getXParameterId() != -1)
      _scale.setParameterId(g2dobject.getXParameterId(), 0);

    if (g2dobject.getYParameterId() != -1)
      _scale.setParameterId(g2dobject.getYParameterId(), 1);

    // An invalid unit system leaves the scale's data unit system as it was.
    if (Units.isValidUnitsSystem(g2dobject.getUnitSystem()))
      _scale.setDataUnitSystem(g2dobject.getUnitSystem());
  }

  /**
   * Method describing creating the line of the object. By default a <code>G2dLine</code> is created.
   * Subclasses should override this method if they want to use a <code>G2dLine</code> subclass.
   */
  protected G2dLine createG2dLine() {
    G2dLine line = new G2dLine();
    return line;
  }

  /**
   * Method describing building the line array of th object
   */
  protected void buildLineArray() {
    _lineArray = new G2dLine[_g2dObject.getCurveCount()];

    for (int i = 0; i < _lineArray.length; i++) {
      if (i == 0){
        // Curve 0 reuses the existing line, so callers already holding getLine() still see the
        // first curve.
        _lineArray[0] = _line; //use legacy line for first curve
      }
      else{
        _lineArray[i] = this.createG2dLine();
      }
      _lineArray[i].setGlyph(this);
      _lineArray[i].setScale(_scale);
      _lineArray[i].setName(_g2dObject.getName());
    }

    // With zero curves the array is empty and _line keeps the line created earlier.
    if(_lineArray.length > 0){
      _line = _lineArray[0];
    }

    //apply the stored line properties
    for(int i=0; _drawProp !=null && i<_drawProp.lineProperties.size(); i++){
      // Stored properties are matched to curves by index, and entries beyond the curve count are
      // ignored.
      if(i<_lineArray.length)
        _lineArray[i].setProperties((G2dLineProperties)_drawProp.lineProperties.get(i));
    }
    int size = _drawProp.lineProperties.size();
    if(size>0 && size<_lineArray.length){
      for(int i=size;
          i<_lineArray.length;
          i++){
        _lineArray[i].setProperties((G2dLineProperties)_drawProp.lineProperties.get(size-1));
      }
    }
  }

  /**
   * Method describing finalizing the instance
   */
  protected void finalize() {
    if (_g2dObject != null && _g2dObject instanceof Observable) {
      ((Observable) _g2dObject).deleteObserver(this);
    }
  }


  /**
   * Method describing getting the visible bounds of the glygh as views region coordinate rectangle
   *
   * @return The visibleRect value
   */
  public java.awt.Rectangle getVisibleRect() {
    if (_scale == null) {
      return new Rectangle(0, 0, 0, 0);
    }
    // min and max make the rectangle correct whichever way an axis maps world to local. For
    // example, x values of 500 and 50 give x 50 and width 450.
    int x1 = Math.min(_scale.getAxis(0).w2l(_scale.getAxis(0).getActMin()),
        _scale.getAxis(0).w2l(_scale.getAxis(0).getActMax()));
    int y1 = Math.max(_scale.getAxis(1).w2l(_scale.getAxis(1).getActMax()),
        _scale.getAxis(1).w2l(_scale.getAxis(1).getActMin()));
    int x2 = Math.max(_scale.getAxis(0).w2l(_scale.getAxis(0).getActMin()),
        _scale.getAxis(0).w2l(_scale.getAxis(0).getActMax()));
    int y2 = Math.min(_scale.getAxis(1).w2l(_scale.getAxis(1).getActMax()),
        _scale.getAxis(1).w2l(_scale.getAxis(1).getActMin()));
    // Width and height are never negative because of the min/max ordering above.
    return new Rectangle(x1, y2, x2 - x1, y1 - y2);
  }

  /**
   * Gets the viewport attribute of the G2dGlyph object
   *
   * @return The viewport value
   */
  public Viewport getViewport() {
    return _viewport;
  }

  /**
   * Gets the scale attribute of the G2dGlyph object
   *
   * @return The scale value
   */
  public Scale getScale() {
    return _scale;
  }

  /**
   * Method for observable/observer users
   *
   * @param o   The object that was updated.
   * @param arg A string message used for letting user know what just happened.
   */
  public void update(final Observable o, Object arg) {

    // Only the "reset data" and "update data" messages are handled, and any other argument is
    // ignored.
    if (o instanceof G2dObject && arg != null && arg.equals("reset data")) {
      // The parent is hidden while the scale is reset and shown again afterwards.
      Container myParent = _viewport.getParent();
      if (myParent != null) {
        myParent.setVisible(false);
      }
      _scale.setParameterId(((G2dObject) o).getXParameterId(), 0);
      _scale.setParameterId(((G2dObject) o).getYParameterId(), 1);
      _scale.setDataUnitSystem(((G2dObject) o).getUnitSystem());
      // Region extents are invalidated before the data limits are reset, so the limits come from
      // the new ids and units.
      _scale.invalidateRegionExtents();
      _viewport.resetDataLimits(_scale);
      if (myParent != null) {
        myParent.setVisible(true);
      }
      _viewport.setDirty();
      _viewport.repaint();
    } else if (o instanceof G2dObject && arg != null && arg.equals("update data")) {
      _viewport.setDirty();
      _viewport.repaint();
    }
  }

  /**
   * Gets the world bounds of the glyph's data.
   *
   * @return The bounds, empty if the data has none
   */
  public WorldRect getBounds() {
    // Always returns a new WorldRect copied from the data object, never null, and empty when the
    // data has no bounds.
    _bounds = null;
    WorldRect bounds = null;

    if (_g2dObject != null) {
      if ((bounds = _g2dObject.getBounds()) != null) {
        _bounds = new WorldRect();
        _bounds.init(bounds);
      }
    }

    if (_bounds == null) {
      _bounds = new WorldRect();
    }

    return _bounds;
  }

  /**
   * The <code>objectPopupMenu(LocalPt p, int state)</code> method is where a glyph
   * handles the ActionEvet for Right mouse button POPUP event.
   *
   * @param pt The composition space point where the event occured.
   * @return true if a line or the polygon showed a popup
   */
  public boolean objectPopupMenu(LocalPt pt, int state) {
    // The first line containing the point wins, and lines are tested before the polygon.
    for (int i = 0; i < _lineArray.length; i++) {
      if (_lineArray[i] != null) {
        if (_lineArray[i].contains(pt)) {
          popupLine = _lineArray[i];
          // With several curves the glyph's menu is shown for the hit line; a single curve uses
          // the line's own menu.
          if(_lineArray.length>1){
            showPopup(_viewport, pt.x, pt.y);
          }
          else{
            _line.showPopup(_viewport, pt.x, pt.y);
          }
          return true;
        }
      }
    }
    if (_polygon != null && _polygon.contains(pt)) {
      _polygon.showPopup(_viewport, pt.x, pt.y);
      return true;
    }

    return false;
  }

  /**
   * Method for over mouse events. It allows the glyph's drawing routines
   * to perform hightlighting.
   *
   * @param pt The point under the pointer
   * @return true if the glyph handled the event
   */
  public boolean pointerOver(LocalPt pt) {
    return false;
  }

  /**
   * Method for select mouse events. It allows the glyph's selection
   * routines to handle select events.
   *
   * @param pt The selected point
   * @return true if the glyph handled the event
   */
  public boolean objectSelect(LocalPt pt, int modifiers) {
    return false;
  }

  public void clearSelection() {

  }

  /**
   * Returns the data value of the line point nearest the mouse as "[x,y]",
   * or null if the mouse is not over the line.
   *
   * @param event the mouse event
   * @return the tool tip text
   */
  public String getToolTipText(MouseEvent event) {
    if (event == null) {
      return null;
    }
    LocalPt pt = new LocalPt(event.getX(), event.getY());
    // Only the first curve's line is tested for the tooltip.
    if (_line.contains(pt)) {
      LocalPt ptNearest = _line.getNearestDataPt(pt);
      if (ptNearest != null) {
        String valueString = RMAIO.setPrecision2(_scale.getAxis(0).l2w(ptNearest.x), _scale.getAxis(0).getSigFig());
        String freqString = RMAIO.setPrecision2(_scale.getAxis(1).l2w(ptNearest.y), _scale.getAxis(1).getSigFig());
        return new String("[" + valueString + ","
            + freqString + "]");
      }
    }
    return null;
  }

  /**
   * Gets device resolution. Gets from parent G2dPanel if available, other wise use
   * Gfx2dDrawUtilit.DEVICE_RESOLUTION
   * @return
   */
  public int getDeviceResolution(){
    int rvalue = Gfx2dDrawUtil.DEVICE_RESOLUTION;

    if(_viewport != null && _viewport.getParent()!=null){
      // The viewport's parent must be a G2dPanel, since the cast is unchecked.
      rvalue = ((G2dPanel)_viewport.getParent()).getDeviceResoultion();
    }

    return rvalue;

  }

  public abstract void draw(Graphics g);

  public void showPopup(Component parent, int x, int y) {
    this.createPopupMenu();
    // popupLine must be set before this call; objectPopupMenu sets it.
    popupMenuLabel.setText(this.popupLine.getName());
    this.popupPoint = new LocalPt(x, y);
    popupMenu.show(parent, x, y);
  }

  /**
   * Gets the legend pict size of this viewport using
   * passed in props to get line size.
   * @param lineProperties G2dLineProoerties
   * @return Dimension
   */
  protected Dimension getLegendPictSize(G2dLineProperties lineProperties) {

    if (lineProperties == null) {
      return(new Dimension(36, 10));
    }

    // Defaults are 36 by 10. With symbols, symbol size 8 gives 36 by 12, and size 20 gives 44 by
    // 24.
    float height = 10;
    float width = 36;

    if (lineProperties.drawPoints()) {
      float symbolSize = lineProperties.getSymbolSize();
      float pointSize = symbolSize + 4;
      if (height < pointSize) {
        height = pointSize;
      }
      pointSize = symbolSize + 24;
      if (width < pointSize) {
        width = pointSize;
      }
    }

    return(new Dimension((int) width, (int) height));
  }

  /**
   * Return true if all curves are shown on the legend,
   * false otherwise.
   * @return boolean
   */
  public boolean showAllCurvesOnLegend() {
    return this._drawProp.showAllCurvesOnLegend();
  }

  public void setShowAllCurvesOnLegend(boolean bShow){
    _drawProp.setShowAllCurvesOnLegend(bShow);
  }

  public boolean isLegendItemsVisible(){
    return(_drawProp.showLegendItems());
  }

  public void setProperties(G2dGlyphDrawProp props){
    // A null argument keeps the current properties.
    if(props==null)return;
    _drawProp = props;
    //init lines using props from props
    for(int i=0; _drawProp !=null && i<_drawProp.lineProperties.size(); i++){
      if(i<_lineArray.length)
        _lineArray[i].setProperties((G2dLineProperties)_drawProp.lineProperties.get(i));
    }
    //lines without their own properties get the last ones
    int size = _drawProp.lineProperties.size();
    // Curves beyond the stored list take the last entry. For example, 2 entries and 4 curves give
    // curves 2 and 3 entry 1. At least one entry is required when curves exist.
    if(size<_lineArray.length){
      for(int i=size; i<_lineArray.length; i++){
        _lineArray[i].setProperties((G2dLineProperties)_drawProp.lineProperties.get(size-1));
      }
    }
    // A null polygon entry leaves the polygon's properties unchanged.
    if(_drawProp.polygonProperties != null)
      _polygon.setProperties(_drawProp.polygonProperties);
  }

  public G2dGlyphDrawProp getProperties(){
    // The lists are rebuilt from the live lines on each call, and the glyph's own property object
    // is returned, not a copy.
    this._drawProp.lineProperties = new java.util.Vector();
    for(int i=0; i<_lineArray.length; i++){
      _drawProp.lineProperties.add(_lineArray[i].getProperties());
    }

    this._drawProp.polygonProperties = this._polygon.getProperties();
    return _drawProp;
  }

  public G2dObject getG2dObject(){
    return _g2dObject;
  }

  public G2dLine getLine(){
    return _line;
  }

  public String toString(){
    return _g2dObject.getName();
  }

  private DefaultJPanel[] createPropertyPanels(){

    DefaultJPanel[] retval = new DefaultJPanel[3];

    propertiesPanel = new PairedDataPropertiesPanel();
    retval[0] = propertiesPanel;

    linePropertiesPanel = new PairedDataLinePropertiesPanel();
    propertiesPanel.addItemListener(linePropertiesPanel);
    linePropertiesPanel.setLineData(_lineArray);
    retval[1] = linePropertiesPanel;

    lineLabelPanel = new PairedDataLineLabelPanel();
    propertiesPanel.addItemListener(lineLabelPanel);
    lineLabelPanel.setLineData(_lineArray);
    retval[2] = lineLabelPanel;

    propertiesPanel.initialize();
    propertiesPanel.setShowAllLegendItems(this.showAllCurvesOnLegend());
    propertiesPanel.setLabelInterval(_drawProp.getLabelInterval());
    propertiesPanel.setMajorLineInterval(_drawProp.getMajorMinorInterval());
    propertiesPanel.setPlotState(_drawProp.getDrawingMode());
    return retval;
  }

  public void editLineProperties(){

    //if only one line use legacy properties dlg
    //else use paired data props dlg

    if(this.getCurveCount()==1){
      _line.editLineProperties();
      return;
    }


    DefaultJPanel[] panels = createPropertyPanels();
    Window parent = null;
    if(this.getViewport()!=null){
      parent = javax.swing.SwingUtilities.windowForComponent(this.getViewport());
    }

    propertiesDlg = null;
    // A window that is neither a Frame nor a Dialog, such as a JWindow, hands on to its owner.
    while(parent != null && !(parent instanceof Frame) && !(parent instanceof Dialog)){
      parent = parent.getOwner();
    }
    if(parent instanceof Frame){
      propertiesDlg = new G2dPropertiesDlg((Frame)parent,false, "Edit Curve Properties", panels);
    }
    else{
      propertiesDlg = new G2dPropertiesDlg((Dialog)parent,false, "Edit Curve Properties", panels);
    }

    // OK listeners come from getOKListeners so subclasses can supply their own.
    List oklisteners = this.getOKListeners();
    ActionListener listener = null;
    for(int i=0;i<oklisteners.size();i++){
      listener = (ActionListener) oklisteners.get(i);
      propertiesDlg.addOKListener(listener);
    }
    propertiesDlg.setVisible(true);
  }

  protected List getOKListeners(){
    List retval = new ArrayList();

    ActionListener listener = new PropertiesOKListener();

    retval.add(listener);
    return retval;
  }

  /**
   * Applies the settings of the curve properties dialog to the lines.
   * Plot state 0 sets each curve, 2 labels every n-th curve,
   * 1 draws major and minor curves.
   */
  class PropertiesOKListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
        Window win = javax.swing.SwingUtilities.windowForComponent(getViewport());

        if(win!=null){
          //first save any line properties that have changed.
          _drawProp.lineProperties = new Vector();
          for(int i=0;i<_lineArray.length;i++){
            _drawProp.lineProperties.add(_lineArray[i].getProperties());
          }


          int plotState = propertiesPanel.getPlotState();
          G2dLine line = linePropertiesPanel.getSelectedLine();
          G2dLineProperties props = linePropertiesPanel.getSelectedLineProperties();

          if(plotState == 0){
            _drawProp.setDrawingMode(0);
            for(int i=0;i<_lineArray.length;i++){
              _lineArray[i].setLineLabelVisible(lineLabelPanel.getUseLabel());
              _lineArray[i].setLabelAlignment(lineLabelPanel.getLabelAlignment());
              _lineArray[i].setLabelPosition(lineLabelPanel.getLabelPosition());
              _lineArray[i].setLabelFont(lineLabelPanel.getLabelFont());
              _lineArray[i].setLabelColor(lineLabelPanel.getLabelColor());

              // Only the curve selected in the panel takes the edited properties, and these are
              // also stored at its index.
              if(_lineArray[i]==line && props!=null){
                _lineArray[i].copyCurveProperties(props);
                _drawProp.lineProperties.set(i,props);
              }
              else{
                if(i<_drawProp.lineProperties.size()){ //has properties for this curve, set with them
                  _lineArray[i].copyCurveProperties((G2dLineProperties)_drawProp.lineProperties.get(i));
                }
              }
            }
          }
          else if(plotState == 2){

            _drawProp.setDrawingMode(2);
            boolean doLabels = lineLabelPanel.getUseLabel();
            int interval = propertiesPanel.getLabelInterval();
            // The interval is clamped to at least 1 so the modulo below never divides by zero. An
            // interval of 3 labels curves 0, 3, 6 and so on.
            if(interval<1){
              interval = 1;
            }

            _drawProp.setLabelInterval(interval);
            for(int i=0;i<_lineArray.length;i++){
              _lineArray[i].setLineLabelVisible((i%interval)==0 && doLabels);
              _lineArray[i].setLabelAlignment(lineLabelPanel.getLabelAlignment());
              _lineArray[i].setLabelPosition(lineLabelPanel.getLabelPosition());
              _lineArray[i].setLabelFont(lineLabelPanel.getLabelFont());
              _lineArray[i].setLabelColor(lineLabelPanel.getLabelColor());
              // In this mode every curve takes the selected line's curve properties.
              _lineArray[i].copyCurveProperties(props);
            }
          }
          else if(plotState == 1){

            _drawProp.setDrawingMode(1);
            int interval = propertiesPanel.getMajorLineInterval();
            // The interval is clamped to at least 1. An interval of 4 makes curves 0, 4, 8 major
            // and the rest minor.
            if(interval<1){
              interval = 1;
            }

            _drawProp.setMajorMinorInterval(interval);

            G2dLineProperties majorProps = linePropertiesPanel.getMajorLineProperties();
            G2dLineProperties minorProps = linePropertiesPanel.getMinorLineProperties();

            Font majorFont = lineLabelPanel.getMajorFont();
            Font minorFont = lineLabelPanel.getMinorFont();

            G2dLineProperties myProps = null;
            boolean doLabels = lineLabelPanel.getUseLabel();

            for(int i=0;i<_lineArray.length;i++){
              // Each line's own properties object is modified and then set back on the line.
              myProps = _lineArray[i].getProperties();
              myProps.setLabelColor(lineLabelPanel.getLabelColor());
              myProps.setHasLabel(doLabels);
              if((i%interval)==0){
                myProps.copyCurveProperties(majorProps);
                myProps.setLabelFont(majorFont);
              }
              else{
                myProps.copyCurveProperties(minorProps);
                myProps.setLabelFont(minorFont);
              }
              _lineArray[i].setProperties(myProps);
            }
          }

          setShowAllCurvesOnLegend(propertiesPanel.getShowAllLegendItems());
          // The viewport's _parent must be set, since the legend is refreshed through it.
          _viewport._parent.getLegendPanel().refreshLegendItems();
          _viewport._parent.revalidate();
          win.repaint();
        }

      }
  }

  protected void createPopupMenu() {

    popupMenu = new JPopupMenu("Line Properties");

    //Create a non-selectable label for the title
    popupMenuLabel = new RMAJMenuLabel("Line Properties");
    popupMenu.add(popupMenuLabel);
    popupMenu.addSeparator();

    JMenuItem mitem = new JMenuItem("Edit Properties");
    mitem.setName("EDIT_PROPERTIES");
    mitem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        editLineProperties();
      }
    });

    popupMenu.add(mitem);

    mitem = new JMenuItem("Add Callout");
    mitem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        popupLine.addCallout(popupPoint);
      }
    });

    popupMenu.add(mitem);

    // The label is fixed when the menu is built; showPopup rebuilds the menu each time so it
    // matches the current state.
    mitem = new JMenuItem(popupLine.isCalloutsVisible() ? "Hide Callouts" : "Show Callouts");
    mitem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        popupLine.setCalloutsVisible(!popupLine.isCalloutsVisible());
        javax.swing.SwingUtilities.windowForComponent(getViewport()).repaint();
      }
    });

    popupMenu.add(mitem);

    mitem = new JMenuItem("Clear Callouts");
    mitem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        popupLine.clearCallouts();
        javax.swing.SwingUtilities.windowForComponent(getViewport()).repaint();
      }
    });

    popupMenu.add(mitem);
  }

  public G2dLine getLine(int curveIndex){
      // Returns null for an index outside 0 to getCurveCount() - 1.
      if(curveIndex<0||curveIndex>=getCurveCount()){
        return null;
      }
      return _lineArray[curveIndex];
  }

  public int getCurveCount(){
    return _lineArray.length;
  }

  public boolean isCurveDrawn(int i){
    return true;
  }

  public String getCurveName(int curveIndex){
     // Returns an empty string for an out-of-range index.
     if(curveIndex<0||curveIndex>=_lineArray.length){
        return "";
      }
      return _lineArray[curveIndex].getName();
  }

  public void drawLegendPict(Graphics g, int curveIndex, Dimension pictSize){

    if(curveIndex<0||curveIndex>=_lineArray.length){
      return;
    }

    LegendItemDrawUtilities.drawLegendPict(g, _lineArray[curveIndex].getProperties(),
        pictSize, ((G2dPanel)this._viewport.getParent()).getDeviceResoultion());
  }

  public Dimension getLegendPictSize(int curveIndex){
    if(curveIndex<0||curveIndex>=_lineArray.length){
      // Returns a 0 by 0 size for an out-of-range index.
      return new Dimension(0,0);
    }

    return getLegendPictSize( _lineArray[curveIndex].getProperties());
  }
}
