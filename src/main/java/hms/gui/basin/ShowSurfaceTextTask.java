package hms.gui.basin;

public class ShowSurfaceTextTask {
}
