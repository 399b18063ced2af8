package hms.gui.basin;

public class SelectTensionGridTask {
}
