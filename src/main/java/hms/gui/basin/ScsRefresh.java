package hms.gui.basin;

import hms.Messages;
import hms.model.precip.SnowModelType;

/**
 * Selects the stored SCS storm type; a type the list does not hold leaves the selection as it is.
 */
final class ScsRefresh extends PanelTask {
    ScsRefresh(ScsMethodPanel owner) {
        super(owner, () -> {
            SnowModelType type = owner.stormMethod.getStormType();
            String key = null;
            if (type.equals(SnowModelType.TYPE_I))
                key = "SCS_Method_1";
            else if (type.equals(SnowModelType.TYPE_IA))
                key = "SCS_Method_1A";
            else if (type.equals(SnowModelType.TYPE_II))
                key = "SCS_Method_2";
            else if (type.equals(SnowModelType.TYPE_III))
                key = "SCS_Method_3";
            if (key != null) {
                owner.methodCombo.setSelectedItem(Messages.getMessage(key));
                owner.methodCombo.setText(Messages.getMessage(key));
            }
        });
    }
}
