package hms.gui.basin;

public class ShowLiquidTask {
}
