package hms.gui.basin;

public class UpdateTableTask {
}
