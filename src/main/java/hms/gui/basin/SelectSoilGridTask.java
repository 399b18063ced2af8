package hms.gui.basin;

public class SelectSoilGridTask {
}
