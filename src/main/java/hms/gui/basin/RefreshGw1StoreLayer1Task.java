package hms.gui.basin;

public class RefreshGw1StoreLayer1Task {
}
