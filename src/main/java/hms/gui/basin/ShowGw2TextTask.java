package hms.gui.basin;

public class ShowGw2TextTask {
}
