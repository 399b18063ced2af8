package hms.gui.basin;

public class RadialHeadExpUpdate {
}
