package hms.gui.basin;

public class RefreshSoilGridTask {
}
