package hms.gui.basin;

/**
 * Selects the initial melt rate index grid read from a gridded temperature index snowmelt in its editor on the event thread; an unknown or empty name selects none.
 */
final class InitMeltAtiGridSelect extends NameSelectTask {
	InitMeltAtiGridSelect(GridTempIndexPanel owner, String name) {
		super(owner, () -> owner.initMeltAtiGridBox, name, "GridTempIndex_NoGrid");
	}
}
