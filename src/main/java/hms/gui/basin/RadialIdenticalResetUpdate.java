package hms.gui.basin;

public class RadialIdenticalResetUpdate {
}
