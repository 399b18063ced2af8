package hms.gui.basin;

public class TailwaterRatingSetter {
}
