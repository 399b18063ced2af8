package hms.gui.basin;

/**
 * Lists the auxiliary elements a reservoir can use again and selects its own, on the event thread.
 */
final class AuxiliaryRefresh extends PanelTask {
	AuxiliaryRefresh(ReservoirElementPanel owner) {
		super(owner, () -> {
			owner.loadAuxiliaryChoices();
			owner.updateAuxiliarySelection(true);
			owner.updateEnabledStates();
		});
	}
}
