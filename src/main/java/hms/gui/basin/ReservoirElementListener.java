package hms.gui.basin;

public class ReservoirElementListener {
}
