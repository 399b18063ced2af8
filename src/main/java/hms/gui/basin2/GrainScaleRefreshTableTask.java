package hms.gui.basin2;

/**
 * Refreshes the table unless the panel is closing.
 */
final class GrainScaleRefreshTableTask implements Runnable {

  // Data members
  final GrainScaleBase panel;


  // Constructor
  GrainScaleRefreshTableTask(GrainScaleBase cachePanel) {
    panel = cachePanel;
  }

  // run()
  @Override
  public void run() {
    // Does nothing once the panel is closing, so a late refresh leaves the table alone.
    if (panel.closed) return;
    panel.refreshTable();
  }

}
