package hms.gui.basin;

public class SweepPercentTask {
}
