package hms.gui.basin;

public class RepaintTask {
}
