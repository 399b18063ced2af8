package hms.gui.basin;

public class SetElevationTask {
}
