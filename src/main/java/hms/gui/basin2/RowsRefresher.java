package hms.gui.basin2;

final class RowsRefresher implements Runnable {
  final RecessionDialogBase panel;
  private final int index;


  RowsRefresher(RecessionDialogBase dialog, int i) {
    this.panel = dialog;
    index = i;
  }

  @Override
  public void run() {
    if (panel.closed) return;

    Object[] values = RecessionDialogBase.getColumnNames(panel,index);
    // The cast needs getColumnNames to return an actual String[]; otherwise it throws
    // ClassCastException.
    panel.table.setColumnNames((String[])values);
    panel.repaint();
  }
}
