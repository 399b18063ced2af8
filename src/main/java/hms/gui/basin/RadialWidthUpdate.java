package hms.gui.basin;

public class RadialWidthUpdate {
}
