package hms.gui.basin;

public class SetTrianSideTask {
}
