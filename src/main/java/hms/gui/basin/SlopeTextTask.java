package hms.gui.basin;

public class SlopeTextTask {
}
