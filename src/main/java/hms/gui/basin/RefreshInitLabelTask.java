package hms.gui.basin;

public class RefreshInitLabelTask {
}
