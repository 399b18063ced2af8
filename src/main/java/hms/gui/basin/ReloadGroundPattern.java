package hms.gui.basin;

public class ReloadGroundPattern {
}
