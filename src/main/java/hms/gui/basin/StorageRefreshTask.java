package hms.gui.basin;

public class StorageRefreshTask {
}
