package hms.gui.basin;

public class ShowRainTempTask {
}
