package hms.gui.basin;

public class SelectDryRatePttnTask {
}
