/*
 * Converts whichever canopy is passed in into a storage canopy held for one grid cell. A storage
 * canopy is copied with its owner and settings; a gridded canopy becomes a storage canopy whose
 * maximum storage is the gridded value at this cell's grid coordinates and whose initial storage
 * is copied over. Any other method type leaves the held canopy unchanged.
 */
package hms.model.basin.canopy;

import hec.heclib.util.HecDouble;

import hms.model.basin.GridCell;

/**
 * Adapts between canopy types when changes occur - converts gridded canopy to storage canopy
 */
public class CanopyUpdateHandler extends CanopyHolder {

  public CanopyUpdateHandler(GridCell basin) {
    super(basin);
  }

  @Override
  public void setCanopy(Canopy canop) {
    // The branch is chosen by the reported method, so each cast relies on that method matching the
    // object's class.
    if (canop.getMethod().equals(CanopyType.GRIDDED_SMA)) {
      fromGridded((GriddedCanopy) canop);
    } else if (canop.getMethod().equals(CanopyType.SMA)) {
      fromStorage((StorageCanopy) canop);
    }
  }

  private void fromStorage(StorageCanopy storageCanopy) {
    if (canopy != null) {
      canopy.release();
      canopy = null;
    }
    canopy = new StorageCanopy(storageCanopy, storageCanopy.owner); // copy settings into a new object
  }

  private void fromGridded(GriddedCanopy griddedCanopy) {
    StorageCanopy newCanopy = new StorageCanopy(griddedCanopy.owner);
    newCanopy.setRecorded(true); // prevent notification

    int gridX = basin.getGridX();
    int gridY = basin.getGridY();
    double maxStorageVal = griddedCanopy.getGridValue(gridX, gridY);
    HecDouble maxStorage = new HecDouble(maxStorageVal);
    newCanopy.setMaximumStorage(maxStorage);

    newCanopy.setInitialStorage(griddedCanopy.getInitialStorage().getHecValue());
    if (canopy != null) {
      canopy.release();
      canopy = null;
    }
    canopy = newCanopy;
  }

}
