package hms.gui.basin;

public class ShowSnowLimitTask {
}
