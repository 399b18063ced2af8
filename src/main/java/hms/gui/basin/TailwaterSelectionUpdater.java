package hms.gui.basin;

public class TailwaterSelectionUpdater {
}
