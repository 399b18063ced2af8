package hms.gui.basin;

public class SelectSoilPercGridTask {
}
