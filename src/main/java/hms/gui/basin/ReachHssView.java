package hms.gui.basin;

public class ReachHssView {
}
