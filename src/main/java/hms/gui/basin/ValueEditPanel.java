package hms.gui.basin;

public class ValueEditPanel {
}
