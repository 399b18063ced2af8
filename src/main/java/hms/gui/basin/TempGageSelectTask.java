package hms.gui.basin;

public class TempGageSelectTask {
}
