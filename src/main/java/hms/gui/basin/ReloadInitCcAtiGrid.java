package hms.gui.basin;

public class ReloadInitCcAtiGrid {
}
