package hms.gui.basin;

public class SetReachesValueTask {
}
