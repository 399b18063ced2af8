package hms.gui.basin2;

/**
 * Puts the column headers of the kinematic wave transform editor's three tables in the given unit
 * system.
 */
final class ErosionMethod implements Runnable {
	final KWaveTransformEditor owner;
	private final int unitSystem;

	ErosionMethod(KWaveTransformEditor owner, int unitSystem) {
		this.owner = owner;
		this.unitSystem = unitSystem;
	}

	@Override
	public void run() {
		// The editor may have closed since this was queued.
		if (owner.closed) return;
		owner.elementTable.setColumnNames((String[])owner.elementColumnNames(unitSystem));
		owner.collectorTable.setColumnNames((String[])owner.collectorColumnNames(unitSystem));
		owner.mainTable.setColumnNames((String[])owner.mainColumnNames(unitSystem));
		owner.repaint();
	}
}
