/*
 * Draws the small legend picture that a glyph supplies for one legend entry, sized from the glyph
 * and the parent panel's device resolution. A click inside the component redraws the glyph on the
 * viewport that holds its object. A popup click opens a menu whose single item hands off to the
 * glyph's line property editor.
 */
package hec.gfx2d;

import hec.geometry.LocalPt;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import rma.awt.RMAJMenuLabel;
import rma.awt.RmaJPopupMenu;

public class LegendPict
  extends G2dComponent implements ActionListener
{
  G2dGlyph glyph = null;
  int legendIndex = 0;
  JPopupMenu popupMenu = null;

  public LegendPict( G2dPanel parent, G2dGlyph glyph, int legendIndex )
  {
    super( parent );
    this.glyph = glyph;
    this.legendIndex = legendIndex;
    // A null background makes the component take its parent's background.
    setBackground( null );

  }

  /**
   * Uses the graphics of the first viewport that contains the glyph's object and disposes of it
   * even if drawing throws. Returns false when no viewport contains the object.
   */
  public boolean pingCurve()
  {
    // find a graphics to draw with.
    Graphics g1 = null;
    Viewport[] v = _parent.getViewports();

    for( int i = 0; i < v.length; i++ )
    {
      if( v[i].containsObject( glyph.getG2dObject() ))
      {
        g1 = v[i].getGraphics();
        break;
      }
    }

    if( g1 == null )
    {
      return false;
    }
    
    try
    {
      glyph.draw( g1 );
    }
    finally
    {
      g1.dispose();
    }
    
    return true;
  }

  public void createPopupMenu()
  {
    popupMenu = new RmaJPopupMenu( "Line Properties" );
    RMAJMenuLabel heading = new RMAJMenuLabel( "G2D Line" );
    popupMenu.add( heading );
    popupMenu.addSeparator();

    JMenuItem applyItem = new JMenuItem( "Edit Properties" );
    applyItem.setName( "EDIT_PROPERTIES" );
    applyItem.addActionListener( this );
    popupMenu.add( applyItem );
  }

  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

  /**
   * The factor printRes / PRINTER_SCALE is an integer division done before multiplying, so any
   * fractional part of the ratio is dropped.
   */
  public Dimension getPreferredSize()
  {
    Dimension d1 = glyph.getLegendPictSize( legendIndex );

    int printRes = _parent.getDeviceResoultion();

    return new Dimension( ( d1.width  * ( printRes / G2dResolutionConst.PRINTER_SCALE )),
                          ( d1.height * ( printRes / G2dResolutionConst.PRINTER_SCALE )));
  }

  public void paintGfx( Graphics g1 )
  {
    Dimension d = getSize();
    glyph.drawLegendPict( g1, legendIndex, d );
  }

  /**
   * The bounds are in the parent's coordinates, so lastPoint is compared without conversion.
   */
  public boolean objectSelect( LocalPt lastPoint, int selectedButton )
  {
    // Is the point in this?
    if( !getBounds().contains( new Point( lastPoint.x, lastPoint.y )))
    {
      return( false );
    }
    return( pingCurve() );
  }

  public boolean objectPopupMenu( LocalPt lastPoint, int selectedButton )
  {
    Rectangle bounds = getBounds();

    // Is the point in this?
    if( bounds.contains( new Point( lastPoint.x, lastPoint.y )) == false )
    {
      return( false );
    }

    // The menu is built once, on first use, and then reused.
    if( popupMenu == null )
    {
      createPopupMenu();
    }

    //Display the popup menu.
    popupMenu.show( this, lastPoint.x - bounds.x, lastPoint.y - bounds.y );
    return( true );
  }

  public void actionPerformed( ActionEvent e )
  {
    Object source = e.getSource();

    if( ( source instanceof JMenuItem ) )
    {
      // Items are matched by the name given in createPopupMenu, not by their label.
      if( ( (JMenuItem)source ).getName().equals( "EDIT_PROPERTIES" ))
      {
        editLineProperties();
      }
    }
  }

  public void editLineProperties()
  {
    glyph.editLineProperties();
  }
}
