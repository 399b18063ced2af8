package hms.gui.basin;

public class SourceUpdater {
}
