package hms.gui.basin;

public class RowsRefreshTask {
}
