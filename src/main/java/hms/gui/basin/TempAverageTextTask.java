package hms.gui.basin;

public class TempAverageTextTask {
}
