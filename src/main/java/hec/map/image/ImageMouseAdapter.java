/*
 * Mouse tool that moves and reshapes image glyphs by dragging their handles. mouseMoved hit-tests
 * the drag points of each glyph whose adjustment is enabled, sets the canvas cursor, and records
 * the handle that was hit, its glyph and the pointer position. mouseDragged feeds pointer
 * positions to that glyph, and mouseReleased has it save its coordinates and finish. A drag acts
 * only if a preceding move found a handle.
 */
package hec.map.image;

import hec.map.ButtonGifStrings;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

public class ImageMouseAdapter extends MapMouseAdapter
{
  /**
   * Shared by all instances and built on the first call to createButtonGifStrings.
   */
  private static ButtonGifStrings buttonGifStrings = null;

  /**
   * Handle under the pointer as of the last move; null when none was hit.
   */
  DragPoint dragPoint = null;
  /**
   * Pointer position at the hit or at the previous drag event; drags are measured from it.
   */
  Point lastPoint;
  Point currentPoint;
  /**
   * Hit position mapped back through the handle's inverse transform and truncated to ints.
   */
  Point snappedPoint = new Point();

  IImageGlyph activeGlyph = null;

  public ImageMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas)
  {
    super(mapPanel, mapCanvas);
  }

  public static ButtonGifStrings createButtonGifStrings()
  {
    if (buttonGifStrings == null)
    {
      buttonGifStrings = new ButtonGifStrings();
      buttonGifStrings.up = "Images/GeoPoint.gif";
      buttonGifStrings.down = "Images/GeoPoint.gif";
      buttonGifStrings.over = "Images/GeoPoint.gif";
      buttonGifStrings.on = "Images/GeoPoint.gif";
      buttonGifStrings.adapter = "hec.map.image.ImageMouseAdapter";
      buttonGifStrings.toolTipText = "Image Tool";
      buttonGifStrings.borderPainted = true;
    }
    return buttonGifStrings;
  }

  /**
   * Rebuilt on every call from the panel's glyph list, so newly added or toggled glyphs are picked
   * up.
   */
  private List getAdjustableGlyphs()
  {
    List list = new ArrayList();
    MapGlyph glyph;
    for (int i = 0; i < _mapPanel.glyphList().size(); i++)
    {
      glyph = (MapGlyph) _mapPanel.glyphList().get(i);
      if ((glyph != null) && glyph instanceof IImageGlyph)
      {
        if (((IImageGlyph) glyph).isAdjustmentEnabled())
        {
          list.add(((IImageGlyph) glyph));
        }
      }
    }
    return list;
  }

  /**
   * Scratch point reused on each move to avoid allocating a new one.
   */
  Point2D.Double transformedPoint = new Point2D.Double();
  /**
   * The hit state is cleared on every move, so a drag that starts away from a handle does nothing.
   * Glyphs are checked in list order and the first glyph with a hit wins; within that glyph the
   * last matching handle wins, because the inner loop keeps going.
   */
  @Override
  public void mouseMoved(MouseEvent e)
  {

    List list = getAdjustableGlyphs();

    dragPoint = null;
    Point point = e.getPoint();

    // check drag points in all adjustable image glyphs
    // so that corners and cursor shape all work even
    // when images overlap
    boolean dp_found = false;
    activeGlyph = null;
    for (int i = 0; i < list.size(); i++)
    {

      IImageGlyph adjustableGlyph = (IImageGlyph) list.get(i);
      List dp = adjustableGlyph.getDragPoints();
      Cursor cursor = Cursor.getDefaultCursor();
      for (int j = 0; ((dp != null) && (j < dp.size())); j++)
      {
        DragPoint dpj = (DragPoint) dp.get(j);
        if (dpj.contains(point))
        {
          cursor = dpj.getCursor();
          dragPoint = dpj;
          lastPoint = point;
          transformedPoint.x = point.x;
          transformedPoint.y = point.y;
          //point was transformed, now needs to be transformed back
          //to grid location for use in future calculation
          // that is why we need this dragPoint in the class
          if (dpj.TRANSFORM != null)
          {
            try
            {
              dpj.INV_TRANSFORM.transform(transformedPoint, transformedPoint);
            }
            catch (Exception w)
            {
            }
          }
          // The cast truncates toward zero, so 12.7 becomes 12.
          snappedPoint.x = (int) transformedPoint.x;
          snappedPoint.y = (int) transformedPoint.y;
          dp_found = true;
          activeGlyph = adjustableGlyph;
        }

      }
      // The cursor is set for each glyph that is checked, so when no handle is hit the last call
      // leaves the default cursor.
      _mapCanvas.setCursor(cursor);
      if (dp_found)
      {
        break;
      }
    }
  }

  @Override
  public void mouseDragged(MouseEvent e)
  {
    if (dragPoint == null)
    {
      return;
    }

    IImageGlyph glyph = activeGlyph;

    if (glyph == null)
    {
      return;
    }

    currentPoint = e.getPoint();

    // position 9 is adjusted from the untransformed grid location
    if (dragPoint.getPosition() == 9)
    {
      // snappedPoint is not updated during a drag, so this handle always gets the anchor from the
      // original hit.
      glyph.adjustImage(dragPoint, snappedPoint, currentPoint);

    }
    else
    {
      // Other handles get the step from the previous event to the current one.
      glyph.adjustImage(dragPoint, lastPoint, currentPoint);

    }
    // Copied so the next drag event measures from this position.
    lastPoint = new Point(currentPoint);
  }

  @Override
  public void mouseReleased(MouseEvent e)
  {
    if (dragPoint == null)
    {
      return;
    }
    // Commits only the glyph whose handle was hit during the last move.
    IImageGlyph glyph = activeGlyph;

    if (glyph == null)
    {
      return;
    }
    else
    {
      glyph.saveImageCoordinates();
      glyph.adjustFinished();
    }
  }
}
