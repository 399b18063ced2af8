package hms.gui.basin;

/**
 * Selects the gradation curve of a subbasin's street solids wash-off on the event thread; an unknown or empty name selects none.
 */
final class GradeCurveTask extends NameSelectTask {
	GradeCurveTask(ElementSedimentPanel owner, String name) {
		super(owner, () -> owner.gradeCurveCombo, name, "EBW_GradeCurve_None");
	}
}
