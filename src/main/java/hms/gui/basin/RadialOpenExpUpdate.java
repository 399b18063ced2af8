package hms.gui.basin;

public class RadialOpenExpUpdate {
}
