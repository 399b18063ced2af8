package hms.gui.basin;

public class TableListener {
}
