package hms.gui.basin;

public class ReservoirFunctionSetter {
}
