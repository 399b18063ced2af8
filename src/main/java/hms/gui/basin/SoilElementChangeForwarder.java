package hms.gui.basin;

public class SoilElementChangeForwarder {
}
