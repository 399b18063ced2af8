package hms.gui.basin;

import hms.gui.editor.ModifiableComboBox;

/**
 * Selects the initial deficit grid read from the loss method in a deficit constant loss editor; an unknown or empty name selects no grid.
 */
final class InitialGridTask extends NameSelectTask {
	InitialGridTask(BasinLossPanel owner, String grid) {
		super(owner, () -> owner.initialGridBox, grid, "LGD_NoGrid");
	}

	@Override
	void show(ModifiableComboBox box, String text) {
		box.updateHighlight(text);
	}
}
