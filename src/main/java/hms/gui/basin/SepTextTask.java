package hms.gui.basin;

public class SepTextTask {
}
