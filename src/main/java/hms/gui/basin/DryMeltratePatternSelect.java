package hms.gui.basin;

/**
 * Selects the melt rate pattern read from a gridded temperature index snowmelt in its editor on the event thread; an unknown or empty name selects none.
 */
final class DryMeltratePatternSelect extends NameSelectTask {
	DryMeltratePatternSelect(GridTempIndexPanel owner, String name) {
		super(owner, () -> owner.dryMeltratePatternBox, name, "GridTempIndex_NoPattern");
	}
}
