package hms.gui.basin;

/**
 * Selects the ground melt pattern read from a gridded temperature index snowmelt in its editor on the event thread; an unknown or empty name selects none.
 */
final class GroundPatternSelect extends NameSelectTask {
	GroundPatternSelect(GridTempIndexPanel owner, String name) {
		super(owner, () -> owner.groundPatternBox, name, "GridTempIndex_NoPattern");
	}
}
