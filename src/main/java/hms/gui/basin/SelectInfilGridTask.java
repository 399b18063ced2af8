package hms.gui.basin;

public class SelectInfilGridTask {
}
