package hms.gui.basin;

public class RefreshInfilGridTask {
}
