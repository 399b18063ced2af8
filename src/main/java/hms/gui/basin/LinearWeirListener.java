/*
 * Relays a weir diversion's changes to a lateral weir editor. A coefficient, crest elevation or
 * length change refreshes the matching field, and either table change restores the editor's
 * selection. dispose detaches from the weir and clears the target. A callback that arrives after
 * that throws a NullPointerException on the null target, which the handler catches and drops.
 */
package hms.gui.basin;

import hms.ParamValue;
import hms.model.basin.WeirDiverter;
import hms.model.basin.WeirDiverterListener;

/**
 * Shows the changed parameters of a lateral weir diversion in its editor.
 */
class LinearWeirListener extends WeirDiverterListener {
	private DivertLinearView target;

	LinearWeirListener(DivertLinearView owner, DivertLinearView target, WeirDiverter weir) {
		super(weir);
		this.target = target;
	}

	public void dispose() {
		detach();
		target = null;
	}

	@Override
	public void weirCoefficientChanged(ParamValue value) {
		try {
			target.updateCoefField();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void weirElevationChanged(ParamValue value) {
		try {
			target.updateCrestField();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void weirLengthChanged(ParamValue value) {
		try {
			target.updateLengthField();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void diverterTableChanged(String name) {
		try {
			target.restoreSelection();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void tailwaterTableChanged(String name) {
		try {
			target.restoreSelection();
		} catch (NullPointerException e) {
		}
	}
}
