package hms.gui.basin;

public class ViewPanel {
}
