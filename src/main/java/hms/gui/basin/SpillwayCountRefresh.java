package hms.gui.basin;

public class SpillwayCountRefresh {
}
