package hms.gui.basin;

public class SubreachSetter {
}
