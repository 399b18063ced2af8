package hms.gui.basin;

public class ReloadInitMeltAtiGrid {
}
