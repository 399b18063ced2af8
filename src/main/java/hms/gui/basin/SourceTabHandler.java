package hms.gui.basin;

public class SourceTabHandler {
}
