package hms.gui.basin;

public class SyncShapeTask {
}
