package hms.gui.basin;

public class ValueListener {
}
