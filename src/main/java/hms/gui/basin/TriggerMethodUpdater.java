/*
 * Shows a dam break view's trigger method in its triggerMethodBox by mapping the rating table type
 * given at construction to a localized label. Both the selected item and the displayed text are
 * set to that same label. Nothing is done once the view is disposed.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.hydraulics.RatingTableType;

final class TriggerMethodUpdater implements Runnable {
    final DamBreakView owner;

    private final RatingTableType method;

    TriggerMethodUpdater(DamBreakView owner, RatingTableType method) {
        this.owner = owner;
        this.method = method;
    }

    @Override
    public void run() {
        if (owner.disposed) {
            return;
        }
        // Only the three listed types are mapped; any other type leaves the box as it was.
        if (method.equals(RatingTableType.WS_ELEVATION)) {
            owner.triggerMethodBox.setSelectedItem(Messages.getMessage("ROB_TriggerMethod_Elev"));
            owner.triggerMethodBox.setText(Messages.getMessage("ROB_TriggerMethod_Elev"));
        } else if (method.equals(RatingTableType.WS_ELEVATION_AND_DURATION)) {
            owner.triggerMethodBox.setSelectedItem(Messages.getMessage("ROB_TriggerMethod_ElevDur"));
            owner.triggerMethodBox.setText(Messages.getMessage("ROB_TriggerMethod_ElevDur"));
        } else if (method.equals(RatingTableType.TIME)) {
            owner.triggerMethodBox.setSelectedItem(Messages.getMessage("ROB_TriggerMethod_Time"));
            owner.triggerMethodBox.setText(Messages.getMessage("ROB_TriggerMethod_Time"));
        }
    }
}
