package hms.gui.basin;

public class SedimentRefreshTask1 {
}
