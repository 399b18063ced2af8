package hms.gui.basin;

public class RefreshCanopyGridTask {
}
