package hms.gui.basin;

public class ShowGroundMeltTask {
}
