package hms.gui.basin;

public class SubreachUpdate {
}
