package hms.gui.basin;

public class ReservoirDataListener {
}
