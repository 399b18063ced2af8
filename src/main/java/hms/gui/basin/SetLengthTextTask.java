package hms.gui.basin;

public class SetLengthTextTask {
}
