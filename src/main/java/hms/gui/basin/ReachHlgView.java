package hms.gui.basin;

public class ReachHlgView {
}
