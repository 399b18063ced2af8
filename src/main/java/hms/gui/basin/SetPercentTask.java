package hms.gui.basin;

public class SetPercentTask {
}
