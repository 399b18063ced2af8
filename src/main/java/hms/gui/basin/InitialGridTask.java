package hms.gui.basin;

import hms.Messages;

/**
 * Selects the initial deficit grid read from the loss method in a deficit constant loss editor; an unknown or empty name selects no grid.
 */
final class InitialGridTask implements Runnable {
	final BasinLossPanel owner;
	private final String grid;

	InitialGridTask(BasinLossPanel owner, String grid) {
		this.owner = owner;
		this.grid = grid;
	}

	public void run() {
		if (owner.disposed)
			return;
		String none = Messages.getMessage("LGD_NoGrid");
		if (grid != null && grid.length() > 0) {
			owner.initialGridBox.setSelectedItem(grid);
			owner.initialGridBox.updateHighlight(grid);
		}
		if (grid == null || grid.length() == 0 || owner.initialGridBox.getSelectedItem() == null) {
			owner.initialGridBox.setSelectedItem(none);
			owner.initialGridBox.updateHighlight(none);
		}
	}
}
