/*
 * Selects the whole text of one text component each time it runs; the component is fixed at
 * construction.
 */
package hms.gui.table;

import javax.swing.text.JTextComponent;

final class SelectAllRunnable implements Runnable {

  final DataTable table;

  private final JTextComponent component;

  SelectAllRunnable(DataTable table, JTextComponent component) {
    this.table = table;
    this.component = component;
  }

  @Override
  public void run() {
    component.selectAll();
  }
}
