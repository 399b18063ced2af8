/*
 * A panel task that turns the stored abutment type into its localized label. It sets that label in
 * the spillway panel's abutment list as both the selected item and the shown text. Nothing happens
 * if the list has not been built yet.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.hydraulics.AbutmentType;

/**
 * Selects the stored abutment type; another type leaves the selection as it is.
 */
final class RosAbutmentUpdate extends PanelTask {
    RosAbutmentUpdate(SpillwayPanel owner, AbutmentType type) {
        super(owner, () -> {
            if (owner.rosAbutBox == null)
                return;
            String text = null;
            if (type.equals(AbutmentType.CONCRETE_ABUTMENT))
                text = Messages.getMessage("ROS_Concrete_L");
            else if (type.equals(AbutmentType.EARTH_ABUTMENT))
                text = Messages.getMessage("ROS_Earth_L");
            // Text stays null for any type other than concrete or earth, so the list is left
            // untouched.
            if (text != null) {
                owner.rosAbutBox.setSelectedItem(text);
                owner.rosAbutBox.setText(text);
            }
        });
    }
}
