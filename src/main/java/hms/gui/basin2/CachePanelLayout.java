/*
 * Unless the panel is closed, asks the panel for column names for the stored flag, sets them on
 * its table and repaints.
 */
package hms.gui.basin2;

/**
 * Updates the table's column names.
 */
final class CachePanelLayout implements Runnable {

  // Data members
  final GrainScaleBase panel;
  private final int caching;


  // Constructor
  CachePanelLayout(GrainScaleBase cachePanel, int cacheFlag) {
    panel = cachePanel;
    caching = cacheFlag;
  }

  // run()
  @Override
  public void run() {

    if (panel.closed) return;

    Object[] colNames = panel.cachePanelColumnNames(caching);

    panel.table.setColumnNames((String[]) colNames);

    panel.repaint();

  }

}
