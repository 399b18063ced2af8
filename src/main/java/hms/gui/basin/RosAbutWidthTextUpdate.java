package hms.gui.basin;

public class RosAbutWidthTextUpdate {
}
