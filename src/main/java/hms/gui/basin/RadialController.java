package hms.gui.basin;

public class RadialController {
}
