package hms.gui.basin2;

/**
 * Relabels the initial and constant loss table's columns for the basin's unit system.
 */
final class UpdateInitialConstantColumnNamesTask implements Runnable {
	final InitialConstantDialog dialog;
	private final int unitSystem;

	UpdateInitialConstantColumnNamesTask(InitialConstantDialog dialog, int unitSystem) {
		this.dialog = dialog;
		this.unitSystem = unitSystem;
	}

	@Override
	public void run() {
		if (dialog.closed)
			return;
		dialog.table.setColumnNames((String[]) dialog.getColumnNames(unitSystem));
		dialog.repaint();
	}
}
