package hms.gui.basin2;

/**
 * Relabels the area table's columns for the basin's unit system.
 */
final class AreaRowTask implements Runnable {
	final AreaEditor panel;
	private final int unitSystem;

	AreaRowTask(AreaEditor editor, int unitSystem) {
		this.panel = editor;
		this.unitSystem = unitSystem;
	}

	@Override
	public void run() {
		if (panel.closed)
			return;
		panel.table.setColumnNames((String[]) panel.getColumnNames(unitSystem));
		panel.repaint();
	}
}
