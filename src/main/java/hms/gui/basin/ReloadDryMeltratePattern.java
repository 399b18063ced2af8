package hms.gui.basin;

public class ReloadDryMeltratePattern {
}
