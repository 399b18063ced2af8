package hms.gui.basin;

public class ScsRefresh {
}
