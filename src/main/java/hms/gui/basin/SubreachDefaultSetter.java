package hms.gui.basin;

public class SubreachDefaultSetter {
}
