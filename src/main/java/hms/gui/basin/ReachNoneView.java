package hms.gui.basin;

public class ReachNoneView {
}
