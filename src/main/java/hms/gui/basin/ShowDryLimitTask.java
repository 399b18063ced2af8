package hms.gui.basin;

public class ShowDryLimitTask {
}
