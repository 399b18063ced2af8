package hms.gui.basin;

public class SetStatusTask {
}
