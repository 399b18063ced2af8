package hms.gui.basin;

public class RadialIdenticalUpdate {
}
