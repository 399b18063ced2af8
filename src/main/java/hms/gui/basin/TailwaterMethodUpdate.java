/*
 * Shows a reservoir's tailwater method in its combo box by mapping each of five TailwaterMethod
 * constants to a message key and selecting that key's text.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.TailwaterMethod;

/**
 * Selects the given tailwater method.
 */
final class TailwaterMethodUpdate extends PanelTask {
    TailwaterMethodUpdate(ReservoirElementPanel owner, TailwaterMethod method) {
        super(owner, () -> {
            String key = null;
            // The method must not be null, since equals is called on it.
            if (method.equals(TailwaterMethod.RESERVOIR_OUTFLOW))
                key = "ElementReservoir_Tailwater_Method_ReservoirOutflow";
            else if (method.equals(TailwaterMethod.DOWNSTREAM_OUTFLOW))
                key = "ElementReservoir_Tailwater_Method_DownstreamOutflow";
            else if (method.equals(TailwaterMethod.SPECIFIED))
                key = "ElementReservoir_Tailwater_Method_Specified";
            else if (method.equals(TailwaterMethod.FIXED_STAGE))
                key = "ElementReservoir_Tailwater_Method_FixedStage";
            else if (method.equals(TailwaterMethod.ASSUME_NONE))
                key = "ElementReservoir_Tailwater_Method_AssumeNone";
            // A method without a key leaves the box unchanged.
            if (key == null)
                return;
            String text = Messages.getMessage(key);
            // Selecting only on a difference keeps the box from rebuilding the rows again.
            if (!text.equals(owner.tailwaterMethodBox.getSelectedItem()))
                owner.tailwaterMethodBox.setSelectedItem(text);
            // The text is set even when the selection already matched.
            owner.tailwaterMethodBox.setText(text);
        });
    }
}
