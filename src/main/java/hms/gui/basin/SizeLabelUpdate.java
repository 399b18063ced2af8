package hms.gui.basin;

public class SizeLabelUpdate {
}
