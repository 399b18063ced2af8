package hms.gui.basin;

public class StoreTypeRefresh {
}
