package hms.gui.basin;

public class SelectGw1MaxGridTask {
}
