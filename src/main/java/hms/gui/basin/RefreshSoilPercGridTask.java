package hms.gui.basin;

public class RefreshSoilPercGridTask {
}
