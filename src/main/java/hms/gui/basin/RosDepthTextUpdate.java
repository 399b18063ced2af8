package hms.gui.basin;

public class RosDepthTextUpdate {
}
