package hms.gui.basin;

public class ReloadTask {
}
