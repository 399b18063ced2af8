package hms.gui.basin;

public class SetInitCcTask {
}
