package hms.gui.basin;

public class RefreshDryRatePttnsTask {
}
