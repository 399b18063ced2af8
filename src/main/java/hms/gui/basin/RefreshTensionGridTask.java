package hms.gui.basin;

public class RefreshTensionGridTask {
}
