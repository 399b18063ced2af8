package hms.gui.basin;

public class RadialTrunnionExpUpdate {
}
