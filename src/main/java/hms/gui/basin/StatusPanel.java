package hms.gui.basin;

public class StatusPanel {
}
