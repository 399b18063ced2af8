package hms.gui.basin;

public class SedimentEditorPanel {
}
