package hms.gui.basin;

public class TailwaterUpdater {
}
