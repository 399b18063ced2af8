package hms.gui.basin;

public class TempAverageUpdateTask {
}
