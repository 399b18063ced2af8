package hms.model.basin.surface;

import hms.model.basin.GridCell;

/**
 * Adapts between surface types when changes occur - currently expected to react only in one way
 */
public class SurfaceHandler extends SurfaceHolder {

  public SurfaceHandler(GridCell basin) {
    super(basin);
  }

  /**
   * Only NoSurface is accepted; another type throws ClassCastException. The old storage is cleared
   * before the copy is made.
   */
  @Override
  public void setStorage(Surface newSurface) {
    if (storage != null) {
      storage.release();
      storage = null;
    }
    storage = new NoSurface((NoSurface) newSurface, newSurface.basinContext);
  }

}
