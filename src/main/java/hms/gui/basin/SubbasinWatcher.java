package hms.gui.basin;

public class SubbasinWatcher {
}
