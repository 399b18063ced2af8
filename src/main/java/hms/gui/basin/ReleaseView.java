package hms.gui.basin;

public class ReleaseView {
}
