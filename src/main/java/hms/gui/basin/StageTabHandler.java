package hms.gui.basin;

public class StageTabHandler {
}
