package hms.gui.basin;

/**
 * Selects the gradation curve of a subbasin's modified USLE erosion on the event thread; an unknown or empty name selects none.
 */
final class PendingSedimentPanelRequest extends NameSelectTask {
	PendingSedimentPanelRequest(SedimentErosionPanel owner, String name) {
		super(owner, () -> owner.gradeCurveBox, name, "EMU_GradeCurve_None");
	}
}
