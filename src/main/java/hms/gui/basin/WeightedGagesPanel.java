package hms.gui.basin;

public class WeightedGagesPanel {
}
