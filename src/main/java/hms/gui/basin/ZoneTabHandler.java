package hms.gui.basin;

public class ZoneTabHandler {
}
