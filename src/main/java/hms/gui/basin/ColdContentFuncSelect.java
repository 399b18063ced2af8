package hms.gui.basin;

/**
 * Selects the cold rate function read from a gridded temperature index snowmelt in its editor on the event thread; an unknown or empty name selects none.
 */
final class ColdContentFuncSelect extends NameSelectTask {
	ColdContentFuncSelect(GridTempIndexPanel owner, String name) {
		super(owner, () -> owner.coldContentFuncBox, name, "GridTempIndex_NoFunction");
	}
}
