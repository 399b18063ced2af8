package hms.gui.basin;

public class RefreshSurfaceGridTask {
}
