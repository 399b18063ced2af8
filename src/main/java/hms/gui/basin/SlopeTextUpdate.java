package hms.gui.basin;

public class SlopeTextUpdate {
}
