package hms.gui.basin;

public class SetPlaneRoughTask {
}
