package hms.gui.basin;

public class StatusTask {
}
