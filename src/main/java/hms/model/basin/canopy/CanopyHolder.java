package hms.model.basin.canopy;

import hms.model.basin.GridCell;

/**
 * Base class for canopy objects to adapt the difference between types
 */
public abstract class CanopyHolder {

  /**
   * The cell in the grid the canopy is associated with
   */
  protected GridCell basin;

  /**
   * The canopy object being adapted
   */
  protected Canopy canopy;

  /**
   * Initialize the holder for this basin
   *
   * @param forGrid The owner basin
   */
  protected CanopyHolder(GridCell forGrid) {
    basin = forGrid;
  }

  /**
   * Release all adapted pointers
   */
  public void clear() {
    // After clear, getType reports UNSPECIFIED, but getLimitRate and getLoss would throw
    // NullPointerException because they have no null check.
    basin = null;
    if (canopy != null) {
      canopy.release();
    }
    canopy = null;
  }

  /**
   * Find out which type of canopy is set
   *
   * @return Type identifier
   */
  public CanopyType getType() {
    // Returns UNSPECIFIED rather than failing when no canopy is held.
    if (canopy != null) {
      return canopy.getMethod();
    }
    return CanopyType.UNSPECIFIED;
  }

  /**
   * Hook to react to new canopy being set
   *
   * @param newCanopy The canopy to adapt
   */
  public abstract void setCanopy(Canopy newCanopy);

  /**
   * Access the wrapped object
   *
   * @return A canopy object
   */
  public Canopy getCanopy() {
    return canopy;
  }

  /**
   * Get the limiting loss rate parameter
   *
   * @return Current value
   */
  public double getLimitRate() {
    // Requires a canopy to be set, unlike getType.
    return canopy.getLimitRate();
  }

  /**
   * Get the loss value
   *
   * @return Current value
   */
  public double getLoss() {
    return canopy.getLoss();
  }

}
