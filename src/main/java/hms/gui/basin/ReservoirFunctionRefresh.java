package hms.gui.basin;

public class ReservoirFunctionRefresh {
}
