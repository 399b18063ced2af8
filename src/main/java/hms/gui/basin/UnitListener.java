package hms.gui.basin;

public class UnitListener {
}
