package hms.gui.basin;

public class UnitsSelectionTask {
}
