package hms.gui.basin;

import hms.Messages;

/**
 * Selects the maximum deficit grid read from the loss method in a deficit constant loss editor; an unknown or empty name selects no grid.
 */
final class MaxGridTask implements Runnable {
	final BasinLossPanel owner;
	private final String grid;

	MaxGridTask(BasinLossPanel owner, String grid) {
		this.owner = owner;
		this.grid = grid;
	}

	public void run() {
		if (owner.disposed)
			return;
		String none = Messages.getMessage("LGD_NoGrid");
		if (grid != null && grid.length() > 0) {
			owner.maxGridBox.setSelectedItem(grid);
			owner.maxGridBox.updateHighlight(grid);
		}
		if (grid == null || grid.length() == 0 || owner.maxGridBox.getSelectedItem() == null) {
			owner.maxGridBox.setSelectedItem(none);
			owner.maxGridBox.updateHighlight(none);
		}
	}
}
