package hms.gui.basin;

public class SelectDryRateFuncTask {
}
