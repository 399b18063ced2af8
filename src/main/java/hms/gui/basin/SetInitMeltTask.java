package hms.gui.basin;

public class SetInitMeltTask {
}
