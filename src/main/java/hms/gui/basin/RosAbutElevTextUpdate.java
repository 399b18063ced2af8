package hms.gui.basin;

public class RosAbutElevTextUpdate {
}
