package hms.gui.basin;

public class RosDesignTextUpdate {
}
