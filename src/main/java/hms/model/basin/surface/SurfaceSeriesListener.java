package hms.model.basin.surface;

import hms.model.data.DataItem;
import hms.model.data.Observer2;

/**
 * Watches a data item and notifies the surface of changes
 */
class SurfaceSeriesListener extends Observer2 {

  /**
   * surface is kept for the listener's lifetime; detach releases only owner.
   */
  private final GriddedSurface surface;
  private GriddedSurface owner;

  /**
   * Initialize with parts to monitor
   *
   * @param surface  The enclosing surface
   * @param referrer The surface to notify
   * @param toWatch  The data item to watch
   */
  public SurfaceSeriesListener(GriddedSurface surface, GriddedSurface referrer, DataItem toWatch) {
    super(toWatch);
    this.surface = surface;
    owner = referrer;
  }

  /**
   * When service terminates, all listeners detach
   */
  @Override
  public void detach() {
    super.detach();
    owner = null;
  }

  /**
   * Respond to notification that a data set is now available
   *
   * @param fullPath The item
   */
  @Override
  public void onAdded(String fullPath) {
    // Every event only asks owner to refresh its listeners; the path and property are ignored.
    // After detach, owner is null and any further event throws NullPointerException.
    owner.notifyListeners();
  }

  /**
   * Respond to notification that a data set was modified
   *
   * @param fullPath The item
   */
  @Override
  public void onUpdated(String fullPath) {
    owner.notifyListeners();
  }

  /**
   * Respond to notification that a property changed
   *
   * @param propertyName  Addressed field
   * @param propertyValue The modification
   */
  @Override
  public void onPropertyChanged(String propertyName, String propertyValue) {
    owner.notifyListeners();
  }
}
