package hms.gui.basin;

public class SetDefaultStepsTask {
}
