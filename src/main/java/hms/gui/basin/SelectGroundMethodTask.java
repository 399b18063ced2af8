package hms.gui.basin;

public class SelectGroundMethodTask {
}
