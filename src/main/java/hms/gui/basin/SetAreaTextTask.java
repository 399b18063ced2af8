package hms.gui.basin;

public class SetAreaTextTask {
}
