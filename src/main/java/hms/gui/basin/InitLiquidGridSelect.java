package hms.gui.basin;

/**
 * Selects the initial liquid water grid read from a gridded temperature index snowmelt in its editor on the event thread; an unknown or empty name selects none.
 */
final class InitLiquidGridSelect extends NameSelectTask {
	InitLiquidGridSelect(GridTempIndexPanel owner, String name) {
		super(owner, () -> owner.initLiquidGridBox, name, "GridTempIndex_NoGrid");
	}
}
