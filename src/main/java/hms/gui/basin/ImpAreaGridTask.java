package hms.gui.basin;

import hms.Messages;

/**
 * Selects the impervious area grid read from the loss method in a deficit constant loss editor; an unknown or empty name selects no grid.
 */
final class ImpAreaGridTask implements Runnable {
	final BasinLossPanel owner;
	private final String grid;

	ImpAreaGridTask(BasinLossPanel owner, String grid) {
		this.owner = owner;
		this.grid = grid;
	}

	public void run() {
		if (owner.disposed)
			return;
		String none = Messages.getMessage("LGD_NoGrid");
		if (grid != null && grid.length() > 0) {
			owner.impAreaGridBox.setSelectedItem(grid);
			owner.impAreaGridBox.updateHighlight(grid);
		}
		if (grid == null || grid.length() == 0 || owner.impAreaGridBox.getSelectedItem() == null) {
			owner.impAreaGridBox.setSelectedItem(none);
			owner.impAreaGridBox.updateHighlight(none);
		}
	}
}
