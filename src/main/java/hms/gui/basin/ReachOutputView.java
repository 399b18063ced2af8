package hms.gui.basin;

public class ReachOutputView {
}
