package hms.gui.basin;

public class ReachChannelView {
}
