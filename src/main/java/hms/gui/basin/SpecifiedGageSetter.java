package hms.gui.basin;

public class SpecifiedGageSetter {
}
