package hms.gui.basin;

public class RefreshThresholdLabelTask {
}
