package hms.gui.basin;

public class SelectSurfaceGridTask {
}
