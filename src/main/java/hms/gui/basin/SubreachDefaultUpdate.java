package hms.gui.basin;

public class SubreachDefaultUpdate {
}
