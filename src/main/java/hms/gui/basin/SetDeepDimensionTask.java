package hms.gui.basin;

public class SetDeepDimensionTask {
}
