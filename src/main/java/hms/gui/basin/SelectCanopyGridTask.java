package hms.gui.basin;

public class SelectCanopyGridTask {
}
