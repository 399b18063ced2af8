package hms.gui.basin;

public class TailwaterStageSetter {
}
