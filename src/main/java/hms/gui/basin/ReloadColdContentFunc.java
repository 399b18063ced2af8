package hms.gui.basin;

public class ReloadColdContentFunc {
}
