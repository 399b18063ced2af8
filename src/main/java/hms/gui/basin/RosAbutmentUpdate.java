package hms.gui.basin;

public class RosAbutmentUpdate {
}
