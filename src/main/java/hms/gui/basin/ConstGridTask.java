package hms.gui.basin;

import hms.Messages;

/**
 * Selects the constant rate grid read from the loss method in a deficit constant loss editor; an unknown or empty name selects no grid.
 */
final class ConstGridTask implements Runnable {
	final BasinLossPanel owner;
	private final String grid;

	ConstGridTask(BasinLossPanel owner, String grid) {
		this.owner = owner;
		this.grid = grid;
	}

	public void run() {
		if (owner.disposed)
			return;
		String none = Messages.getMessage("LGD_NoGrid");
		if (grid != null && grid.length() > 0) {
			owner.constGridBox.setSelectedItem(grid);
			owner.constGridBox.updateHighlight(grid);
		}
		if (grid == null || grid.length() == 0 || owner.constGridBox.getSelectedItem() == null) {
			owner.constGridBox.setSelectedItem(none);
			owner.constGridBox.updateHighlight(none);
		}
	}
}
