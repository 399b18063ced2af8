package hms.gui.basin;

public class SelectionUpdater {
}
