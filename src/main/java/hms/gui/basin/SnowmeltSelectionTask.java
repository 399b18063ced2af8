package hms.gui.basin;

public class SnowmeltSelectionTask {
}
