package hms.gui.basin;

public class StartTabHandler {
}
