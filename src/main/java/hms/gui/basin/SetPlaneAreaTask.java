package hms.gui.basin;

public class SetPlaneAreaTask {
}
