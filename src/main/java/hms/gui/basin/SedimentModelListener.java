package hms.gui.basin;

public class SedimentModelListener {
}
