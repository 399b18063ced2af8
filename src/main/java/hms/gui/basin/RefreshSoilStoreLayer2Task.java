package hms.gui.basin;

public class RefreshSoilStoreLayer2Task {
}
