package hms.gui.basin;

public class ReloadDryMeltrateFunc {
}
