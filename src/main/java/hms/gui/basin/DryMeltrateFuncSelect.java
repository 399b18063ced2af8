package hms.gui.basin;

/**
 * Selects the dry melt rate function read from a gridded temperature index snowmelt in its editor on the event thread; an unknown or empty name selects none.
 */
final class DryMeltrateFuncSelect extends NameSelectTask {
	DryMeltrateFuncSelect(GridTempIndexPanel owner, String name) {
		super(owner, () -> owner.dryMeltrateFuncBox, name, "GridTempIndex_NoFunction");
	}
}
