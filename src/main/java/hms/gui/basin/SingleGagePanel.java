package hms.gui.basin;

public class SingleGagePanel {
}
