package hms.gui.basin;

public class SetPlaneLengthTask {
}
