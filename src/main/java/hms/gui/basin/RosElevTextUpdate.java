package hms.gui.basin;

public class RosElevTextUpdate {
}
