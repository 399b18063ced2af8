package hms.gui.basin;

public class ReservoirNodeView {
}
