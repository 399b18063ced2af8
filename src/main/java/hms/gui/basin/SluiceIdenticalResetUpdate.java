package hms.gui.basin;

public class SluiceIdenticalResetUpdate {
}
