package hms.gui.basin;

public class SetManningTextTask {
}
