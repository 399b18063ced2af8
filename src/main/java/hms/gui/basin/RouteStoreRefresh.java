package hms.gui.basin;

public class RouteStoreRefresh {
}
