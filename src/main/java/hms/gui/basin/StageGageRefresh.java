package hms.gui.basin;

public class StageGageRefresh {
}
