package hms.gui.basin;

/**
 * Selects the initial snow water equivalent grid read from a gridded temperature index snowmelt in its editor on the event thread; an unknown or empty name selects none.
 */
final class GridTempIndexUpdate extends NameSelectTask {
	GridTempIndexUpdate(GridTempIndexPanel owner, String name) {
		super(owner, () -> owner.initSweGridBox, name, "GridTempIndex_NoGrid");
	}
}
