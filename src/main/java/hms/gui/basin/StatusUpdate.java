package hms.gui.basin;

public class StatusUpdate {
}
