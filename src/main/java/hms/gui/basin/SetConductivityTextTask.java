package hms.gui.basin;

public class SetConductivityTextTask {
}
