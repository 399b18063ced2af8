package hms.gui.basin;

/**
 * Selects the auxiliary tailwater stage gage of a reservoir, read when the update was asked for, on the event thread; an unknown or empty name selects none.
 */
final class AuxTailwaterStageSetter extends NameSelectTask {
	AuxTailwaterStageSetter(ReservoirElementPanel owner, String name) {
		super(owner, () -> owner.auxStageGageBox, name, "ElementReservoir_NoFunction");
	}
}
