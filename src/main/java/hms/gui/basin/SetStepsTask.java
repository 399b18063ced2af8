package hms.gui.basin;

public class SetStepsTask {
}
