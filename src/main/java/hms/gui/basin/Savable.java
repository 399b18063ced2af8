package hms.gui.basin;

public class Savable {
}
