package hms.gui.basin;

public class SedimentLabelUpdateTask {
}
