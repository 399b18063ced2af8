/*
 * Replaces the dialog table's column names with those RecessionDialogBase.getColumnNames gives for
 * the stored unit system, then repaints, unless the dialog has already been closed.
 */
package hms.gui.basin2;

final class RowsRefresher implements Runnable {
  final RecessionDialogBase panel;
  private final int unitSystem;


  RowsRefresher(RecessionDialogBase dialog, int unitSystem) {
    this.panel = dialog;
    this.unitSystem = unitSystem;
  }

  @Override
  public void run() {
    if (panel.closed) return;

    Object[] values = RecessionDialogBase.getColumnNames(panel,unitSystem);
    panel.table.setColumnNames((String[])values);
    panel.repaint();
  }
}
