package hms.gui.basin;

public class VisibilityUpdate {
}
