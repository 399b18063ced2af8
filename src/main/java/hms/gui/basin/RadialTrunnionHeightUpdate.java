package hms.gui.basin;

public class RadialTrunnionHeightUpdate {
}
