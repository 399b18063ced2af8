/*
 * Re-reads the owner dialog's column names for the stored unit system and repaints, unless the
 * dialog is already closed.
 */
package hms.gui.basin2;

final class ColumnDataRefreshTask implements Runnable {
	final ModPulsDialog owner;
  private final int unitSystem;

	ColumnDataRefreshTask(ModPulsDialog owner, int unitSystem) {
		this.owner = owner;
    this.unitSystem = unitSystem;
	}

  public void run() {
    if (owner.closed)
      return;
    Object[] names = owner.getColumnNames(unitSystem);
    owner.table.setColumnNames((String[]) names);
    owner.repaint();
  }

}
