package hms.gui.basin;

public class SpgLossPanel {
}
