package hms.gui.basin;

public class ShowGw1TextTask {
}
