package hms.gui.basin;

public class RefreshDryRateFuncsTask {
}
