package hms.gui.basin;

import hms.Messages;
import hms.model.basin.TailwaterMethod;

/**
 * Selects the given auxiliary tailwater method of a reservoir on the event thread.
 */
final class AuxTailwaterMethodUpdate extends PanelTask {
	AuxTailwaterMethodUpdate(ReservoirElementPanel owner, TailwaterMethod method) {
		super(owner, () -> {
			String key;
			if (method.equals(TailwaterMethod.RESERVOIR_OUTFLOW))
				key = "ElementReservoir_AuxTailwater_Method_ReservoirOutflow";
			else if (method.equals(TailwaterMethod.DOWNSTREAM_OUTFLOW))
				key = "ElementReservoir_AuxTailwater_Method_DownstreamOutflow";
			else if (method.equals(TailwaterMethod.SPECIFIED))
				key = "ElementReservoir_AuxTailwater_Method_Specified";
			else if (method.equals(TailwaterMethod.FIXED_STAGE))
				key = "ElementReservoir_AuxTailwater_Method_FixedStage";
			else if (method.equals(TailwaterMethod.ASSUME_NONE))
				key = "ElementReservoir_AuxTailwater_Method_AssumeNone";
			else
				return;
			String text = Messages.getMessage(key);
			// Selecting only on a difference keeps the box from rebuilding the rows again.
			if (!text.equals(owner.auxTailwaterMethodBox.getSelectedItem()))
				owner.auxTailwaterMethodBox.setSelectedItem(text);
			owner.auxTailwaterMethodBox.setText(text);
		});
	}
}
