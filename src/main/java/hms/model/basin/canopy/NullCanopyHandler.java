/*
 * Holds a fresh null canopy copied from the passed one and its owner, releasing any previously
 * held canopy first.
 */
package hms.model.basin.canopy;

import hms.model.basin.GridCell;

/**
 * Prevents null pointers
 */
public class NullCanopyHandler extends CanopyHolder {

  public NullCanopyHandler(GridCell basin) {
    super(basin);
  }

  @Override
  public void setCanopy(Canopy canop) {
    if (canopy != null) {
      canopy.release();
      canopy = null;
    }
    canopy = new NullCanopy((NullCanopy) canop, canop.owner);
  }

}
