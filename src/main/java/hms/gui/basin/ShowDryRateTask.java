package hms.gui.basin;

public class ShowDryRateTask {
}
