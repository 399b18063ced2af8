package hms.gui.basin;

public class SweepIntervalTask {
}
