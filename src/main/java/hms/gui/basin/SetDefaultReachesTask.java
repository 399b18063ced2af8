package hms.gui.basin;

public class SetDefaultReachesTask {
}
