package hms.gui.basin;

public class RefreshGw2StoreLayer2Task {
}
