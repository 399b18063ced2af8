/*
 * A small drag handle placed on an image's local (pixel) rectangle, used to resize, move or rotate
 * that image. udpate sets the handle's square from its position code; drawPoint paints it and
 * caches the graphics transform and its inverse; contains runs a mouse point through that inverse
 * before testing the unrotated square. This means hit tests reflect only the transform in force at
 * the last drawPoint call. getCursor picks the matching resize or move cursor.
 */
package hec.map.image;

import hec.map.LocalRect;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

public class DragPoint
{
  private Point location = new Point();
  // handle position: 0 top-left, 1 top-right, 2 top-center, 3 left-center,
  // 4 right-center, 5 center (move), 6 bottom-left, 7 bottom-right,
  // 8 bottom-center, 9 rotation handle above the top edge
  private int position = 0;
  private Rectangle bounds = new Rectangle();

  /**
   * Identity until the first drawPoint. If a later transform cannot be inverted, INV_TRANSFORM
   * keeps its previous value.
   */
  public AffineTransform TRANSFORM = new AffineTransform();
  public AffineTransform INV_TRANSFORM = new AffineTransform();
  Point transformedPoint = new Point();

  public DragPoint(int position)
  {
    this.position = position;
  }

  public DragPoint(LocalRect lr, int position)
  {
    this.position = position;
    udpate(lr);
  }

  public int getPosition(){return position;}

  public void udpate(LocalRect lr)
  {
    int x = 1;
    int y = 1;
    // Each handle side is 10% of the rectangle side, capped at 10 pixels. A width of 60 gives 6, a
    // width of 300 gives 10, and a width under 10 truncates to 0.
    int w = Math.min((int)(lr.width()*0.1),10);
    int h = Math.min((int)(lr.height()*0.1),10);

    switch( position)
    {
      case 0: // top left
        x = lr.l;
        y = lr.t;
        break;
      case 1: // top right
        // Right-side handles end exactly on the right edge: with r=200 and w=10, x=191, so the
        // handle covers 191..200.
        x = lr.r-w+1;
        y = lr.t;
        break;
      case 2: // top center
        x = lr.l + (lr.r-lr.l)/2 - w/2;
        y = lr.t;
        break;
      case 3: // left center
        x = lr.l;
        y = lr.t + (lr.b-lr.t)/2 - h/2;
        break;
      case 4: // right center
        x = lr.r-w+1;
        y = lr.t + (lr.b-lr.t)/2 - h/2;;
        break;
      case 5: // center
        x = lr.l + (lr.r-lr.l)/2 - w/2;
        y = lr.t + (lr.b-lr.t)/2 - h/2;
        break;
      case 6: // bottom left
        x = lr.l;
        // Bottom handles use b-h without the +1 used on the right side, so they end one pixel
        // above b.
        y = lr.b - h;
        break;
      case 7: // bottom right
        x = lr.r-w+1;
        y = lr.b - h;
        break;
      case 8: // bottom center
        x = lr.l + (lr.r-lr.l)/2 - w/2;
        y = lr.b - h;
        break;
      case 9: // rotation handle
        x = lr.l + (lr.r-lr.l)/2 - w/2;
        // The rotation handle floats two handle widths above the top edge, measured with w rather
        // than h; for t=50 and w=10 its y is 30.
        y = lr.t - 2*w;
        break;
      // An unknown position code leaves the handle at (1,1) with the computed size.
      default:
        break;
    }

    location = new Point(x,y);
    bounds = new Rectangle(location.x, location.y, w, h);
  }

  public void drawPoint(Graphics2D g2d)
  {

    TRANSFORM = g2d.getTransform();

    try
    {
      INV_TRANSFORM = TRANSFORM.createInverse();
    }
    catch( Exception e)
    {
      // ignored if the transform cannot be inverted
    }

    // Position 9 is drawn as a green circle with a black outline; every other code is drawn as a
    // red square.
    if( getPosition() != 9)
    {
      g2d.setColor(Color.RED);
      g2d.fillRect(location.x,location.y,bounds.width,bounds.height);
    }
    else
    {
      g2d.setColor(Color.GREEN);
      g2d.fillOval(location.x,location.y,bounds.width,bounds.height);
      g2d.setColor(Color.BLACK);
      g2d.drawOval(location.x,location.y,bounds.width,bounds.height);
    }
  }

  public boolean contains(Point point)
  {
    // transform the point back through the inverse of the last
    // transformation matrix of the graphics context.
    Point2D.Double pt = new Point2D.Double(point.x, point.y);
    Point2D p = new Point2D.Double();

    INV_TRANSFORM.transform(pt,p);

    // The inverse-mapped point is truncated toward zero before the rectangle test, so fractional
    // positions fall onto the lower pixel.
    transformedPoint.x = (int) p.getX();
    transformedPoint.y = (int) p.getY();

    // use normal bounds to determine if the point is contained.
    return bounds.contains(transformedPoint);
  }

  public Cursor getCursor()
  {
    int n = Cursor.DEFAULT_CURSOR;

    switch( position)
    {
      case 0:
        n = Cursor.NW_RESIZE_CURSOR;
        break;
      case 1:
        n = Cursor.NE_RESIZE_CURSOR;
        break;
      case 2:
        n = Cursor.N_RESIZE_CURSOR;
        break;
      case 3:
        n = Cursor.W_RESIZE_CURSOR;
        break;
      case 4:
        n = Cursor.E_RESIZE_CURSOR;
        break;
      case 5:
      // The rotation handle shares the move cursor because no rotate cursor is predefined.
      case 9:
        n = Cursor.MOVE_CURSOR;
        break;
      case 6:
        n = Cursor.SW_RESIZE_CURSOR;
        break;
      case 7:
        n = Cursor.SE_RESIZE_CURSOR;
        break;
      case 8:
        n = Cursor.S_RESIZE_CURSOR;
        break;
      default:
        n = Cursor.DEFAULT_CURSOR;
        break;
    }
    return Cursor.getPredefinedCursor(n);
  }
}
