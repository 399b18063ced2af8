package hms.gui.basin;

public class RosLossTextUpdate {
}
