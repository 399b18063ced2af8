package hms.gui.basin;

public class ReservoirTabHandler {
}
