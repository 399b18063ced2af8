package hms.gui.basin;

import hms.Messages;
import hms.model.basin.hydraulics.AbutmentType;

/**
 * Selects the stored abutment type; another type leaves the selection as it is.
 */
final class RosAbutmentUpdate implements Runnable {
    final SpillwayPanel owner;
    private final AbutmentType type;

    RosAbutmentUpdate(SpillwayPanel owner, AbutmentType type) {
        this.owner = owner;
        this.type = type;
    }

    public void run() {
        if (owner.disposed || owner.rosAbutBox == null)
            return;
        String text = null;
        if (type.equals(AbutmentType.CONCRETE_ABUTMENT))
            text = Messages.getMessage("ROS_Concrete_L");
        else if (type.equals(AbutmentType.EARTH_ABUTMENT))
            text = Messages.getMessage("ROS_Earth_L");
        if (text != null) {
            owner.rosAbutBox.setSelectedItem(text);
            owner.rosAbutBox.setText(text);
        }
    }
}
