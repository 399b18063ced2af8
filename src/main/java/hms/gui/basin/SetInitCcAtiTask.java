package hms.gui.basin;

public class SetInitCcAtiTask {
}
