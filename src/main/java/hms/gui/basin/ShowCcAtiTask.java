package hms.gui.basin;

public class ShowCcAtiTask {
}
