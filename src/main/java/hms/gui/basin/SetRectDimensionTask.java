package hms.gui.basin;

public class SetRectDimensionTask {
}
