package hms.gui.basin;

public class SedimentFactory {
}
