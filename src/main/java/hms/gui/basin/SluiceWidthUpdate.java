package hms.gui.basin;

public class SluiceWidthUpdate {
}
