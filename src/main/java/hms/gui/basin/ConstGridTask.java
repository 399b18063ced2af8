package hms.gui.basin;

import hms.gui.editor.ModifiableComboBox;

/**
 * Selects the constant rate grid read from the loss method in a deficit constant loss editor; an unknown or empty name selects no grid.
 */
final class ConstGridTask extends NameSelectTask {
	ConstGridTask(BasinLossPanel owner, String grid) {
		super(owner, () -> owner.constGridBox, grid, "LGD_NoGrid");
	}

	@Override
	void show(ModifiableComboBox box, String text) {
		box.updateHighlight(text);
	}
}
