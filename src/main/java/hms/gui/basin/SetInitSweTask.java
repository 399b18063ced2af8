package hms.gui.basin;

public class SetInitSweTask {
}
