package hms.gui.basin;

public class StatusTextTask {
}
