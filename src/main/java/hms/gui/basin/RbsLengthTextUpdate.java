package hms.gui.basin;

public class RbsLengthTextUpdate {
}
