package hms.gui.basin;

public class SetTrapDimensionTask {
}
