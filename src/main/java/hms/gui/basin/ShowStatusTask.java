package hms.gui.basin;

public class ShowStatusTask {
}
