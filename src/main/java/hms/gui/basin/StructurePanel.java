package hms.gui.basin;

public class StructurePanel {
}
