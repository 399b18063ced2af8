/*
 * Replaces the erosion dialog's table column names with those built for the given index and
 * repaints, unless the dialog has already closed.
 */
package hms.gui.basin2;

final class TableDataTask implements Runnable
{
  final ErosionMusleDialog panel;

  private final int index;
  TableDataTask(ErosionMusleDialog panel, int index)
  {
    this.panel = panel;
    this.index = index;
  }

  @Override
  public void run()
  {
    if (panel.closed)
      return;
    Object[] values = panel.buildColumns(index);
    panel.table.setColumnNames((String[]) values);
    panel.repaint();

  }

}
