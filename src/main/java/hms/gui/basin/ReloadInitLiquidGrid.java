package hms.gui.basin;

public class ReloadInitLiquidGrid {
}
