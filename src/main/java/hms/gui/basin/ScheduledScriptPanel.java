package hms.gui.basin;

public class ScheduledScriptPanel {
}
