package hms.gui.basin;

public class ValueChangedTask {
}
