/*
 * Makes the owner's threshold type box show the ratio entry when ratio is true and the flow entry
 * otherwise, setting both the selected item and the box text.
 */
package hms.gui.basin;

import hms.Messages;

/**
 * Updates the threshold combo box.
 */
final class ThresholdSelectTask implements Runnable {
    final PanelOwner owner;
    private final boolean ratio;

    ThresholdSelectTask(PanelOwner owner, boolean ratio) {
        this.owner = owner;
        this.ratio = ratio;
    }

    @Override
    public void run() {
        // Returns early if the owner has been disposed.
        if (owner.disposed) {
            return;
        }

        String currentString = (String)owner.thresholdTypeBox.getSelectedItem();
        // The box is changed only when its current selection differs from the wanted message text,
        // so a matching box is left alone.
        if (ratio &&
            currentString.compareTo(Messages.getMessage("BRE_Thresh_Ratio")) != 0) {
            owner.thresholdTypeBox.setSelectedItem(Messages.getMessage("BRE_Thresh_Ratio"));
            owner.thresholdTypeBox.setText(Messages.getMessage("BRE_Thresh_Ratio"));
        }
        else if (!ratio &&
                 currentString.compareTo(Messages.getMessage("BRE_Thresh_Flow")) != 0) {
            owner.thresholdTypeBox.setSelectedItem(Messages.getMessage("BRE_Thresh_Flow"));
            owner.thresholdTypeBox.setText(Messages.getMessage("BRE_Thresh_Flow"));
        }
    }
}
