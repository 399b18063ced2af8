/*
 * Makes the owner's initial-type combo box show the entry that matches initF: the BRE_InitF_L
 * message when initF is true, the BRE_InitFPA_L message when it is false.
 */
package hms.gui.basin;

import hms.Messages;

/**
 * Updates the initial flow option combo box.
 */
final class FlowOptionSelectTask implements Runnable {
    final PanelOwner owner;
    private final boolean initF;

    FlowOptionSelectTask(PanelOwner owner, boolean initF) {
        this.owner = owner;
        this.initF = initF;
    }

    @Override
    public void run() {
        // If the owner has been disposed by the time this runs, none of its components are
        // touched.
        if (owner.disposed) {
            return;
        }

        String currentString = (String)owner.initialTypeBox.getSelectedItem();
        // The selection changes only when the current entry differs from the wanted one, so a box
        // that already matches is left as it is.
        if (initF &&
            currentString.compareTo(Messages.getMessage("BRE_InitF_L")) != 0) {
            owner.initialTypeBox.setSelectedItem(Messages.getMessage("BRE_InitF_L"));
            owner.initialTypeBox.setSelectedItem(Messages.getMessage("BRE_InitF_L"));
        }
        else if (!initF &&
                 currentString.compareTo(Messages.getMessage("BRE_InitFPA_L")) != 0) {
            owner.initialTypeBox.setSelectedItem(Messages.getMessage("BRE_InitFPA_L"));
            owner.initialTypeBox.setSelectedItem(Messages.getMessage("BRE_InitFPA_L"));
        }
    }
}
