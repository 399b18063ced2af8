/*
 * Draws a raster image stretched over its ImageMap's world extent, rotated about the image centre
 * and blended with an alpha value, and lets the user resize, move or rotate it with ten drag
 * handles. fillMap(true) loads the image through a MediaTracker and blocks until it is ready,
 * while fillMap(false) releases it. draw converts the extent to pixels, builds a scale transform
 * and a rotation transform, and paints either the image or an outline with the identifier, plus
 * the handles when adjustment is enabled. adjustImage changes the edges of the WorldRect returned
 * by getExtent, or the rotation, from a screen drag. It previews the change with XOR-drawn handles
 * or a full repaint, depending on the data record.
 */
package hec.map.image;

import hec.map.GlyphDataRecord;
import hec.map.LocalRect;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class ImageGlyph
    extends MapGlyph
    implements IImageGlyph, ImageObserver
{
  /**
   * Created on first load, with the map panel as its component; used only to wait for and release
   * the image.
   */
  MediaTracker mediaTracker = null;
  public Image _image = null;
  Dimension size = new Dimension();
  AlphaComposite composite = null;
  protected boolean _adjustmentEnabled = false;
  List dragPoints = new ArrayList();
  Point2D.Double dragStart = new Point2D.Double();
  Point2D.Double dragEnd = new Point2D.Double();
  BufferedImage bufferedImage = null;
  Point2D[] corners = null;

  public ImageGlyph()
  {
    super();
  }

  public ImageGlyph( MapPanel mapPanel, ImageMap m)
  {
    setMapPanel(mapPanel);
    setMap(m);
  }

  public List getDragPoints(){return dragPoints;}
  public void setAdjustmentEnabled( boolean enabled){ _adjustmentEnabled = enabled;}
  public boolean isAdjustmentEnabled(){return _adjustmentEnabled;}

  public void fillMap( boolean load)
  {
    super.fillMap(load);

    // The handles are rebuilt on every fillMap and hold no location until drawDragPoints calls
    // udpate on them. List order differs from the position codes, so code that looks up a handle
    // must go by getPosition, not by index.
    dragPoints.clear();
    dragPoints.add(new DragPoint(0)); // top left
    dragPoints.add(new DragPoint(2)); // top center
    dragPoints.add(new DragPoint(1)); // top right
    dragPoints.add(new DragPoint(3)); // left center
    dragPoints.add(new DragPoint(4)); // right center
    dragPoints.add(new DragPoint(5)); // center
    dragPoints.add(new DragPoint(6)); // bottom left
    dragPoints.add(new DragPoint(8)); // bottom center
    dragPoints.add(new DragPoint(7)); // bottom right
    dragPoints.add(new DragPoint(9)); // rotation handle


    try
    {
      if( load)
      {
        Image i;

        i = ( (ImageMap) _map).getImage();
        // With no image or no panel this returns before any tracking, and _image keeps whatever it
        // held before.
        if (i == null || _mapPanel == null)
          return;

        if (mediaTracker == null)
          mediaTracker = new MediaTracker( _mapPanel);

        // Only a different Image object triggers the swap and the wait; refilling with the same
        // image skips both.
        if (i != _image)
        {
          if (_image != null)
          {
            try
            {
              mediaTracker.removeImage(_image);
            }catch(Exception err)
            {
              System.out.println("Error removing image from tracker.  "+err);
            }
          }

          _image = i;

          mediaTracker.addImage( _image,0);

          try
          {
            // waitForAll blocks the calling thread until loading ends; an interruption is printed
            // and the method carries on.
            mediaTracker.waitForAll();
          }catch(Exception err)
          {
            System.out.println("Error waiting on image from tracker.  "+err);
          }
        }
      }
      else
      {
        if (_image != null && mediaTracker != null)
        {
          try
          {
            mediaTracker.removeImage( _image);
          }catch(Exception err)
          {
            System.out.println("Error removing image from tracker.  "+err);
          }

          _image = null;
        }
      }
    }
    catch (Exception e)
    {
      if (load)
        System.out.println("Error loading image.  "+e);
      else
        System.out.println("Error unloading image.  "+e);
    }
  }

  public GlyphDataRecord getDefaultDataRecord()
  {
    return new ImageGlyphDataRecord();
  }

  protected ImageGlyphDataRecord getImageGlyphDataRecord()
  {
    // A data record of another type makes this cast throw ClassCastException.
    ImageGlyphDataRecord ir = (ImageGlyphDataRecord) getDataRecord();

    // create an ImageGlyphDataRecord if one wasn't set
    if( ir == null)
    {
      ir= new ImageGlyphDataRecord();
      setDataRecord(ir);
    }
    return ir;
  }

  protected void scaleTransform(AffineTransform at, MapScale scale)
  {
    // get extent of image in world coordinates.
    WorldRect extent = _map.getExtent();
    // The world-units-per-image-pixel ratio is multiplied by the scale's factor. Example: an
    // extent 1000 units wide over a 500-pixel image gives xs=2; with an X factor of 0.1 the result
    // is 0.2, so the image draws 100 pixels wide. Math.abs keeps a negative factor, such as a
    // north-up Y axis, from flipping the image.
    double wd = Math.abs( extent.w - extent.e);
    double ht = Math.abs( extent.n - extent.s);
    double xs = wd/_image.getWidth(null);
    double ys = ht/_image.getHeight(null);

    // apply the local scale transform to the affine transform and scale the
    // image height and width to the world coordinates
    at.scale( Math.abs(xs*scale.getXScale()), Math.abs(ys*scale.getYScale()));

  }

  public void draw(Graphics g, MapScale scale)
  {
    if (_image == null)
      return;

    ImageGlyphDataRecord ir = getImageGlyphDataRecord();

    // get extent of image in world coordinates. Convert the extent to local
    // coordinates
    WorldRect extent = _map.getExtent();
    LocalRect lr = scale.wr2lr( extent);

    int w1 = scale.e2x(extent.w);
    int n1 = scale.n2y(extent.n);
    int w2 = scale.e2x(extent.e);
    int n2 = scale.n2y(extent.s);
    int width = w2 - w1;
    int height = n2 - n1;

    // The early return comes after the pixel conversions, so nothing is drawn while _paintOk is
    // false.
    if(_paintOk==false) return;
    if( g instanceof Graphics2D)
    {
      // Drawing works on a copy of the context so that composite and transform changes stay local;
      // the copy is disposed at the end.
      Graphics2D g2 = (Graphics2D) g.create();

      Composite oldComposite = g2.getComposite();
      float alpha = ir.getAlpha();

      WorldPt center1 = new WorldPt(extent.w+(extent.e-extent.w)/2., extent.s+(extent.n-extent.s)/2.);
      scale.wp2lp(center1);

      // apply the scale to the affine transform so that the image can be
      // rotated around it's center.
      AffineTransform at = new AffineTransform();

      // Translate first, then scale, so image pixel (0,0) lands on the rectangle's top-left and
      // the image fills lr.
      at.translate( lr.l, lr.t);
      scaleTransform( at, scale);

      AffineTransform oldTrans = g2.getTransform();

      AffineTransform at2 = new AffineTransform();
      // Rotates by the map's rotation in radians about the centre of the local rectangle.
      // setTransform(at2) later replaces the copy's transform rather than adding to it.
      at2.rotate( ((ImageMap) _map).getRotation(), lr.l + lr.width()/2, lr.t + lr.height()/2);

      // draw the image
      if( ir.getDrawImageOutline() == false)
      {
        // AlphaComposite.getInstance throws IllegalArgumentException for alpha outside 0..1, so
        // such values fall back to fully opaque.
        if( alpha < 0.0f || alpha > 1.0f)
          alpha = 1.0f;

        composite = AlphaComposite.getInstance( AlphaComposite.SRC_OVER, alpha);
        g2.setComposite( composite);

        AffineTransform t = g2.getTransform();
        g2.setTransform( at2);
        // drawImage applies at (place and scale) inside the rotation set by at2, so the image
        // turns about its own centre.
        g2.drawImage( _image, at, this);
        g2.setTransform(t);
      }
      else
      {
        // draw the border with the rotation already in place so the left
        // aligned text orients correctly.
        g2.setTransform(at2);
        drawBorder(g2, lr);
        drawFileName(g2, lr);

      }

      if( _adjustmentEnabled)
      {
        g2.setTransform(at2);
        drawDragPoints(g2, lr);
      }

      g2.setTransform( oldTrans);

      if( oldComposite != null)
        g2.setComposite( oldComposite);

      g2.dispose();
    }
  }

  protected void drawFileName(Graphics g, LocalRect lr)
  {
    int fontSize = 12;

    Font font = new Font("DialogInput", Font.PLAIN, fontSize);
    FontMetrics fm = g.getFontMetrics(font);

    String s = ((ImageMap) getMap()).getMapIdentifier().toString();

    // Shrinks the font one point at a time until the text is narrower than the rectangle. If it
    // still does not fit at 1 point the loop reaches 0 and nothing is drawn.
    while( fm.stringWidth(s) >= lr.width() && fontSize > 0)
    {
      fontSize--;
      font = new Font("DialogInput", Font.PLAIN, fontSize);
      fm = g.getFontMetrics(font);
    }
    if( fontSize == 0) return;


    int w = fm.stringWidth( s);
    int x = lr.l + lr.width()/2 - w/2;
    // drawString takes a baseline, so placing it half a line height above the centre lifts the
    // text above the middle of the rectangle.
    int y = lr.t + lr.height()/2 - (int) (fm.getHeight()/2.);

    g.setFont(font);
    g.drawString(s,x,y);
  }

  protected void drawBorder(Graphics2D g, LocalRect lr)
  {
    g.setColor( Color.black);
    // Three nested rectangles, each inset by one pixel, form a black border three pixels thick.
    g.drawRect(lr.l, lr.t, lr.width(), lr.height());
    g.drawRect(lr.l + 1, lr.t + 1, lr.width() - 2, lr.height() - 2);
    g.drawRect(lr.l + 2, lr.t + 2, lr.width() - 4, lr.height() - 4);
  }

  protected void drawDragPoints(Graphics2D g, LocalRect lr)
  {
    drawBorder(g, lr);

    for(int i=0; i<dragPoints.size(); i++)
    {
      DragPoint dp = (DragPoint) dragPoints.get(i);
      // Handle positions are recomputed from the current rectangle on every draw, so they follow
      // zoom, pan and drag.
      dp.udpate(lr);
      dp.drawPoint(g);
    }
  }

  public void adjustImage(DragPoint dp, Point ds, Point de)
  {
    WorldRect wr = getMap().getExtent();
    MapScale sc = getMapPanel().scale();
    Graphics2D g2d = null;
    ImageGlyphDataRecord ir = getImageGlyphDataRecord();

    LocalRect lr = getMapPanel().scale().wr2lr(wr);
    AffineTransform at2 = new AffineTransform();
    at2.rotate( ((ImageMap) _map).getRotation(), lr.l + lr.width()/2, lr.t + lr.height()/2);

    if( corners == null)
    {
      corners = new Point2D[4];
      for(int i=0; i<corners.length; i++) corners[i] = new Point2D.Double();
    }

    if( ir.getShowImageWhileDragging() == false)
    {
      // XOR preview: the handles are drawn here over their old place to erase them, then drawn
      // again at the new rectangle after the edit. Drawing the same shapes twice in XOR restores
      // the pixels underneath, so the image is not repainted on each drag step.
      Graphics vg = getMapPanel().viewport().getGraphics();
      g2d = (Graphics2D) vg.create();
      vg.dispose();
      g2d.setXORMode(new Color(255, 255, 255));
      g2d.setTransform(at2);
      drawDragPoints(g2d, lr);
    }

    dragStart.x = ds.x;
    dragStart.y = ds.y;
    dragEnd.x = de.x;
    dragEnd.y = de.y;

    double wdiff = 0;
    double hdiff = 0;

    dp.getPosition();

    // compute difference between drag start and drag end in world coordinates
    double dW = sc.x2e((int) dragEnd.x) - sc.x2e((int) dragStart.x);
    double dH = sc.y2n((int) dragEnd.y) - sc.y2n((int) dragStart.y);

    double rotation = ((ImageMap) _map).getRotation();
    double cosR = Math.cos(rotation);
    double sinR = Math.sin(rotation);

    double dx = dW;
    double dy = dH;

    // edge drags stretch along the rotated axis, then shift the extent so
    // the opposite edge stays in place
    if( dp.getPosition() == 5)
    {
      // center: move the whole image
      wr.e += dW;
      wr.w += dW;
      wr.n += dH;
      wr.s += dH;
    }
    else if( dp.getPosition() == 4)
    {
      // right center
      double scale = dx*cosR - dy*sinR;
      wr.e += scale;
      double eOffset = -scale/2.*(1- cosR);
      double nOffset = -scale/2.*sinR;
      wr.s += nOffset;
      wr.n += nOffset;
      wr.e += eOffset;
      wr.w += eOffset;
    }
    else if( dp.getPosition() == 3)
    {
      // left center
      double scale = dx*cosR - dy*sinR;
      wr.w += scale;
      double eOffset = -scale/2.*(1- cosR);
      double nOffset = -scale/2.*sinR;
      wr.s += nOffset;
      wr.n += nOffset;
      wr.e += eOffset;
      wr.w += eOffset;
    }
    else if( dp.getPosition() == 2)
    {
      // top center
      double scale = dx*sinR + dy*cosR;
      wr.n += scale;
      double nOffset = -scale/2.*(1- cosR);
      double eOffset = scale/2.*sinR;
      wr.s += nOffset;
      wr.n += nOffset;
      wr.e += eOffset;
      wr.w += eOffset;
    }
    else if( dp.getPosition() == 8)
    {
      // bottom center
      double scale = dx*sinR + dy*cosR;
      wr.s += scale;
      double nOffset = -scale/2.*(1- cosR);
      double eOffset = scale/2.*sinR;
      wr.s += nOffset;
      wr.n += nOffset;
      wr.e += eOffset;
      wr.w += eOffset;
    }
    else if( dp.getPosition() == 0)
    {
      // top left
      double scale = dx*sinR + dy*cosR;
      wr.n += scale;
      double nOffset = -scale/2.*(1- cosR);
      double eOffset = scale/2.*sinR;
      wr.s += nOffset;
      wr.n += nOffset;
      wr.e += eOffset;
      wr.w += eOffset;

      scale = dx*cosR - dy*sinR;
      wr.w += scale;
      eOffset = -scale/2.*(1- cosR);
      nOffset = -scale/2.*sinR;
      wr.s += nOffset;
      wr.n += nOffset;
      wr.e += eOffset;
      wr.w += eOffset;
    }
    else if( dp.getPosition() == 1)
    {
      // top right
      double scale = dx*sinR + dy*cosR;
      wr.n += scale;
      double nOffset = -scale/2.*(1- cosR);
      double eOffset = scale/2.*sinR;
      wr.s += nOffset;
      wr.n += nOffset;
      wr.e += eOffset;
      wr.w += eOffset;

      scale = dx*cosR - dy*sinR;
      wr.e += scale;
      eOffset = -scale/2.*(1- cosR);
      nOffset = -scale/2.*sinR;
      wr.s += nOffset;
      wr.n += nOffset;
      wr.e += eOffset;
      wr.w += eOffset;
    }
    else if( dp.getPosition() == 6)
    {
      // bottom left
      double scale = dx*sinR + dy*cosR;
      wr.s += scale;
      double nOffset = -scale/2.*(1- cosR);
      double eOffset = scale/2.*sinR;
      wr.s += nOffset;
      wr.n += nOffset;
      wr.e += eOffset;
      wr.w += eOffset;

      scale = dx*cosR - dy*sinR;
      wr.w += scale;
      eOffset = -scale/2.*(1- cosR);
      nOffset = -scale/2.*sinR;
      wr.s += nOffset;
      wr.n += nOffset;
      wr.e += eOffset;
      wr.w += eOffset;
    }
    else if( dp.getPosition() == 7)
    {
      // bottom right
      double scale = dx*sinR + dy*cosR;
      wr.s += scale;
      double nOffset = -scale/2.*(1- cosR);
      double eOffset = scale/2.*sinR;
      wr.s += nOffset;
      wr.n += nOffset;
      wr.e += eOffset;
      wr.w += eOffset;

      scale = dx*cosR - dy*sinR;
      wr.e += scale;
      eOffset = -scale/2.*(1- cosR);
      nOffset = -scale/2.*sinR;
      wr.s += nOffset;
      wr.n += nOffset;
      wr.e += eOffset;
      wr.w += eOffset;
    }
    else if( dp.getPosition() == 9)
    {
      // rotation handle: rotate by the angle swept around the image center. The start point is the
      // handle's unrotated position (ImageMouseAdapter), so the swept angle is the whole rotation.
      WorldPt center1 = new WorldPt(wr.w+(wr.e-wr.w)/2., wr.s+(wr.n-wr.s)/2.);

      Point center = new Point(sc.e2x(center1.e),sc.n2y(center1.n));

      // atan2(x, y) measures each point's angle from the vertical axis through the centre. With
      // the centre at (100,100), a start at (100,50) gives 0 and an end at (150,100) gives -π/2,
      // so the rotation becomes π/2. setRotation replaces the stored rotation rather than adding
      // to it.
      double x1 = center.x - ds.x;
      double y1 = center.y - ds.y;
      double x2 = center.x - de.x;
      double y2 = center.y - de.y;
      double angle = Math.atan2(x1,y1) - Math.atan2(x2,y2);

      ((ImageMap) _map).setRotation(angle);
    }

    if( ir.getShowImageWhileDragging() == false)
    {
      // Redraws the handles in XOR at the new extent, then restores paint mode before releasing
      // the context.
      drawDragPoints(g2d, getMapPanel().scale().wr2lr(wr));
      g2d.setPaintMode();
      g2d.dispose();
    }
    else
      getMapPanel().paintMap();
  }

  /**
   * Returning false tells AWT this observer wants no further updates for the image; loading relies
   * on the MediaTracker wait in fillMap.
   */
  public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
  {
    return false;
  }

  public void saveImageCoordinates()
  {
    try
    {
      ((ImageMap) _map).write();
    } catch( Exception ex)
    {
      // A failed write is reported to the user in a message dialog over the map panel and is not
      // rethrown.
      JOptionPane.showMessageDialog( this.getMapPanel(), ex.getMessage());
    }

  }
  public void adjustFinished()
  {
    ImageGlyphDataRecord ir = getImageGlyphDataRecord();
    // After an XOR-only drag the image itself was never redrawn, so one full repaint shows it at
    // its final extent.
    if( ir.getShowImageWhileDragging() == false)
      getMapPanel().paintMap();
  }
}
