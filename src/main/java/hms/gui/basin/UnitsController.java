package hms.gui.basin;

public class UnitsController {
}
