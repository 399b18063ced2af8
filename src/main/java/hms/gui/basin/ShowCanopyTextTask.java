package hms.gui.basin;

public class ShowCanopyTextTask {
}
