package hms.gui.basin;

public class UpstreamSyncTask {
}
