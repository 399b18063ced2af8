package hms.gui.basin;

public class TreatmentTabHandler {
}
