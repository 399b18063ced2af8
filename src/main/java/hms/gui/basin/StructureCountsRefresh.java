package hms.gui.basin;

public class StructureCountsRefresh {
}
