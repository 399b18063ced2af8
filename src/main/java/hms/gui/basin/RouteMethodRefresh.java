package hms.gui.basin;

public class RouteMethodRefresh {
}
