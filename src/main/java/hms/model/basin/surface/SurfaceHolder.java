package hms.model.basin.surface;

import hms.model.basin.GridCell;

/**
 * Base class for surface objects to adapt the difference between types
 */
public abstract class SurfaceHolder {

  /**
   * The cell in the grid the surface is associated with
   */
  protected GridCell basin;

  /**
   * The surface object being adapted
   */
  protected Surface storage;

  /**
   * Initialize the holder for this basin
   *
   * @param forGrid The owner basin
   */
  protected SurfaceHolder(GridCell forGrid) {
    basin = forGrid;
  }

  /**
   * Release all reference
   */
  public void clear() {
    // After clear, getType reports UNSPECIFIED, but getStorageValue throws NullPointerException
    // because it has no null check.
    basin = null;
    if (storage != null) {
      storage.release();
    }
    storage = null;
  }

  /**
   * Hook for interpreting an update
   *
   * @param newVal The latest setting
   */
  public abstract void setStorage(Surface newVal);

  /**
   * Identify which concrete type is being adapted
   *
   * @return Surface type found
   */
  public SurfaceType getType() {
    if (storage != null) {
      return storage.getMethod();
    }
    return SurfaceType.UNSPECIFIED;
  }

  /**
   * Expose the wrapped storage
   *
   * @return The surface implementation
   */
  public Surface getStorage() {
    return storage;
  }

  /**
   * Helper for link that requires ability to report outflow
   *
   * @return Flow of the wrapped storage
   */
  public double getStorageValue() {
    // Returns flow, not storage; for SurfaceStorage this is the outflow summed in the current
    // step.
    return storage.getFlow();
  }
}
