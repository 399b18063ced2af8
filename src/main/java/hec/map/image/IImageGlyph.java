/*
 * Contract for a map glyph that shows a georeferenced image and can be adjusted interactively. It
 * exposes the drag handles, applies a drag between two screen points, reports bounds and the
 * owning map and panel, saves the adjusted coordinates, and carries a minimum and maximum display
 * scale.
 */
package hec.map.image;

import hec.map.MapObjectInterface;
import hec.map.MapPanel;
import hec.map.WorldRect;

import java.awt.Point;
import java.util.List;

public interface IImageGlyph
{
  public MapObjectInterface getMap();
  public void adjustFinished();
  public void adjustImage(DragPoint dp, Point dragStart, Point dragEnd);
  public List getDragPoints();
  public boolean isAdjustmentEnabled();
  public void saveImageCoordinates();
  public void setAdjustmentEnabled(boolean enabled);
  public WorldRect getBounds();
  public MapPanel getMapPanel();
  public int getMinimumScale();
  public int getMaximumScale();
  public void setMinimumScale( int scale);
  public void setMaximumScale( int scale);

}
