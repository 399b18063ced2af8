package hms.gui.basin;

public class TailwaterStageRefresh {
}
