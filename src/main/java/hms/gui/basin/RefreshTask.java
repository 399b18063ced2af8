package hms.gui.basin;

public class RefreshTask {
}
