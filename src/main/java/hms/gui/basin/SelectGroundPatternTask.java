package hms.gui.basin;

public class SelectGroundPatternTask {
}
