package hms.gui.basin;

public class StatusTextUpdater {
}
