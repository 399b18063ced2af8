package hms.gui.basin;

public class SnowLimitUpdate {
}
