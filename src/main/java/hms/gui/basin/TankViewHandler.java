package hms.gui.basin;

public class TankViewHandler {
}
