package hms.gui.basin;

public class WetRateUpdate {
}
