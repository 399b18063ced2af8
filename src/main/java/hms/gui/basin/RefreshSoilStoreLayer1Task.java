package hms.gui.basin;

public class RefreshSoilStoreLayer1Task {
}
