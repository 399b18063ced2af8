package hms.gui.basin;

public class TempMethodSelectTask {
}
