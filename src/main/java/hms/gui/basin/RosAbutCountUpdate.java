package hms.gui.basin;

public class RosAbutCountUpdate {
}
