package hms.gui.basin;

public class XFieldUpdater {
}
