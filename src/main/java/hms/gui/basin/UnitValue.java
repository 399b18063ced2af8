package hms.gui.basin;

public class UnitValue {
}
