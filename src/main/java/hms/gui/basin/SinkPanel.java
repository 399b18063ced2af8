package hms.gui.basin;

public class SinkPanel {
}
