package hms.gui.basin;

public class TempMethodUpdateTask {
}
