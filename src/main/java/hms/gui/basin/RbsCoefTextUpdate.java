package hms.gui.basin;

public class RbsCoefTextUpdate {
}
