package hms.gui.basin;

public class ShapeUpdate {
}
