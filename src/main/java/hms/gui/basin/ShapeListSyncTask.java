package hms.gui.basin;

public class ShapeListSyncTask {
}
