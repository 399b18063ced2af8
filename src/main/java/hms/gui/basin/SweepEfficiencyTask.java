package hms.gui.basin;

public class SweepEfficiencyTask {
}
