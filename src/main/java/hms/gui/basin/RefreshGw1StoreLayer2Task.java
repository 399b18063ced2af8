package hms.gui.basin;

public class RefreshGw1StoreLayer2Task {
}
