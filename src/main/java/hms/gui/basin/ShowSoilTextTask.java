package hms.gui.basin;

public class ShowSoilTextTask {
}
