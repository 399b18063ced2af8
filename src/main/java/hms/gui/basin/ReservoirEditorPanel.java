package hms.gui.basin;

public class ReservoirEditorPanel {
}
