package hms.gui.basin;

public class ResultTabHandler {
}
