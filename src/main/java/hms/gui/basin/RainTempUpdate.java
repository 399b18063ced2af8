package hms.gui.basin;

public class RainTempUpdate {
}
