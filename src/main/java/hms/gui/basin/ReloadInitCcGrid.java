package hms.gui.basin;

public class ReloadInitCcGrid {
}
