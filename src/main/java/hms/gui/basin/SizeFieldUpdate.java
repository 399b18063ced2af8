package hms.gui.basin;

public class SizeFieldUpdate {
}
