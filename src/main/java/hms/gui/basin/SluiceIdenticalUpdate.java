package hms.gui.basin;

public class SluiceIdenticalUpdate {
}
