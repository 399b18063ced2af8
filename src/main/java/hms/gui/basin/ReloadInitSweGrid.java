package hms.gui.basin;

public class ReloadInitSweGrid {
}
