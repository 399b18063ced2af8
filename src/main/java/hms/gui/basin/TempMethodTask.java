package hms.gui.basin;

public class TempMethodTask {
}
