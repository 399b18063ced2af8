package hms.gui.basin;

public class SyncInitTypeTask {
}
