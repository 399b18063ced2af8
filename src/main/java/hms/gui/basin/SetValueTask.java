package hms.gui.basin;

public class SetValueTask {
}
