package hms.gui.basin;

public class RosLengthTextUpdate {
}
