package hms.gui.basin;

public class SetTrapSideTask {
}
