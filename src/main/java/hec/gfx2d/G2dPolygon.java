package hec.gfx2d;

import hec.geometry.LocalPt;
import hec.geometry.Scale;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.awt.DefaultJPanel;

/**
 * A Polygon carrying fill and border properties and its own popup menu. It also listens to that
 * menu's items.
 */
public class G2dPolygon extends Polygon implements ActionListener
{
  protected G2dPolygonProperties _properties = null;

  /**
   * Built by the constructor; showPopup relies on it being non-null.
   */
  JPopupMenu popupMenu = null;

  G2dGlyph glyph = null;

  Scale      scale  = null;


  /**
   * Default Constructor
   */
  public G2dPolygon()
  {

    this._properties = new G2dPolygonProperties();

    this.createPopupMenu();

  }

  public void setScale(Scale s) {
    scale = s;
  }

  public void setGlyph( G2dGlyph glyph) {
    this.glyph = glyph;
  }

  public void showPopup( Component component, int x, int y) {
    popupMenu.show( component, x, y);
  }

  /**
   * Add the Edit Properties menu item to the contianer.
   *
   * @param c Container
   */
  private void addEditMenuItem(Container c)
  {
    JMenuItem mi = new JMenuItem( "Edit Properties");
    // actionPerformed identifies the item by this exact name.
    mi.setName( "EDIT_PROPERTIES");
    mi.addActionListener( this);
    c.add( mi);
  }


  /**
   * Create the popup menu
   */
  protected void createPopupMenu()
  {
    popupMenu = new JPopupMenu();

    // Make a title
    JMenuItem mi = new JMenuItem( "G2dPolygon");
    mi.setEnabled( false);
    popupMenu.add( mi);

    // Add the Edit Properties...
    popupMenu.addSeparator();
    addEditMenuItem( popupMenu);

  }

  /**
   * Inquire the G2dPolygonProperties
   *
   * @return G2dPolygonProperties
   */
  public G2dPolygonProperties getProperties()
  {
    return this._properties;
  }


    /**
     * Set the G2dPolygonProperties
     *
     * @param p G2dPolygonProperties
     */
    public void setProperties(G2dPolygonProperties p)
    {
      this._properties = p;
    }

  /**
   * Both arrays need at least nPoints elements, or arraycopy throws; a negative count throws when
   * the arrays are allocated. Zero points leaves an empty polygon.
   */
  public void setPolygonData(int[] x, int[] y, int nPoints)
  {

    this.npoints = nPoints;
    xpoints = new int[npoints];
    ypoints = new int[npoints];
    System.arraycopy(x, 0, xpoints, 0, npoints);
    System.arraycopy(y, 0, ypoints, 0, npoints);
    // Bounds cached by an earlier contains or getBounds belong to the old points.
    invalidate();
    // Close the polygon if the last point differs from the first
    if (nPoints > 0) {
      if (xpoints[0] != xpoints[nPoints - 1] || ypoints[0] != ypoints[nPoints - 1]) {
        // addPoint grows the arrays and npoints. For example, three open points become four, with
        // the fourth equal to the first.
        this.addPoint(xpoints[0], ypoints[0]);
      }
    }
  }

  /**
   * A null point counts as outside.
   */
  public boolean contains( LocalPt lp) {
    if ( lp == null) return false;

    return super.contains( lp.x, lp.y);

  }


  public void drawPolygon(Graphics g, Rectangle clipRect)
  {
    Color oldClr = g.getColor();
    // The fill is drawn before the border so the border lands on top.
    if (_properties.drawBackground )   {
      g.setColor(this._properties.fillColor);

      //  Draw the fill
      Gfx2dDrawUtil.fillPolygonClipped(g, clipRect, xpoints, ypoints, this.npoints,
                                       this._properties.fillPattern);
    }

    if (_properties.drawBorder)    {
      Graphics2D g2 = (Graphics2D) g;
      Stroke saveStroke = g2.getStroke();
      g2.setColor(this._properties.borderColor);
      // borderStyle is passed as the dash array, with miter limit 10 and dash phase 0. The stroke
      // is restored afterwards so later drawing on this Graphics is unaffected.
      g2.setStroke(new BasicStroke(this._properties.borderWeight, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, this._properties.borderStyle, 0));

      Gfx2dDrawUtil.plotPolyLineClipped(g2, clipRect, xpoints, ypoints, this.npoints);
      g2.setStroke(saveStroke);

    }

    g.setColor( oldClr);
  }

  /**
   * Handler for edit properties menu option.  Create the non-modal
   * edit properties dialog.
   *
   * @param ae ActionEvent
   */
  @Override
  public void actionPerformed(ActionEvent ae)
  {
    Object src = ae.getSource();
    if (src instanceof JMenuItem) {
      if ( ( (JMenuItem) src).getName()
          .equals("EDIT_PROPERTIES")) {
        this.editProperties();
      }
    }

  }

  /**
   * The dialog is non-modal, so this returns right after showing it. The OK listener handles the
   * repaint.
   */
  public void editProperties() {
    G2dPatternPropertiesPanel ppp = new G2dPatternPropertiesPanel();
    // Set the properties in the panel.
    ppp.setData( this._properties);
    // Find the parent window for the dialog.
    Window comp = null;
    // setGlyph must have been called before this; the parent window is found from the glyph's
    // viewport.
    if ( glyph.getViewport() != null) {
      comp = SwingUtilities.windowForComponent( glyph.getViewport() );
    }
    // Create the listener
    G2dPolygon$PropertiesOKListener okl = new G2dPolygon$PropertiesOKListener( this );

    G2dPropertiesDlg dlg = null;
    // A window that is neither a Frame nor a Dialog, such as a JWindow, hands on to its owner.
    while ( comp != null && !(comp instanceof Frame) && !(comp instanceof Dialog)) {
      comp = comp.getOwner();
    }
    // A Frame parent gets the Frame constructor; any other parent is cast to Dialog.
    if ( comp instanceof Frame) {
      dlg = new G2dPropertiesDlg( (Frame) comp, false, "Edit Polygon Properties", new DefaultJPanel[] { ppp});
    }
    else {
      dlg = new G2dPropertiesDlg( (Dialog) comp, false, "Edit Polygon Properties", new DefaultJPanel[] { ppp});
    }
    dlg.addOKListener( okl );
    dlg.setVisible( true );

  }



}
