package hms.gui.basin;

public class RadialGateCoefUpdate {
}
