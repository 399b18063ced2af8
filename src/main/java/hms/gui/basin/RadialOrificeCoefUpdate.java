package hms.gui.basin;

public class RadialOrificeCoefUpdate {
}
