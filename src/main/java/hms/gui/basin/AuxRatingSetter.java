package hms.gui.basin;

/**
 * Selects the auxiliary tailwater rating curve of a reservoir, read when the update was asked for, on the event thread; an unknown or empty name selects none.
 */
final class AuxRatingSetter extends NameSelectTask {
	AuxRatingSetter(ReservoirElementPanel owner, String name) {
		super(owner, () -> owner.auxRatingCurveBox, name, "ElementReservoir_NoFunction");
	}
}
