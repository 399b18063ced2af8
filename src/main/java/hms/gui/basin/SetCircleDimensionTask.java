package hms.gui.basin;

public class SetCircleDimensionTask {
}
