package hms.gui.basin;

public class TextPanel {
}
