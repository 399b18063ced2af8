package hms.gui.basin;

public class SetSlopeTextTask {
}
