package hms.gui.basin;

public class ShowBaseTempTask {
}
