package hms.gui.basin;

public class SluiceGateCoefUpdate {
}
