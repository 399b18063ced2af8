package hms.gui.basin;

public class SetInitLwTask {
}
