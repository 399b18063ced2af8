package hms.gui.basin;

import hms.gui.editor.ModifiableComboBox;

/**
 * Selects the impervious area grid read from the loss method in a deficit constant loss editor; an unknown or empty name selects no grid.
 */
final class ImpAreaGridTask extends NameSelectTask {
	ImpAreaGridTask(BasinLossPanel owner, String grid) {
		super(owner, () -> owner.impAreaGridBox, grid, "LGD_NoGrid");
	}

	@Override
	void show(ModifiableComboBox box, String text) {
		box.updateHighlight(text);
	}
}
