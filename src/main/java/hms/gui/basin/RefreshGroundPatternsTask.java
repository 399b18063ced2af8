package hms.gui.basin;

public class RefreshGroundPatternsTask {
}
