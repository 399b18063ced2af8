package hms.gui.basin;

public class SnowTabHandler {
}
