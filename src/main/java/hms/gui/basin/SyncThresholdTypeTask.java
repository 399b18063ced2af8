package hms.gui.basin;

public class SyncThresholdTypeTask {
}
