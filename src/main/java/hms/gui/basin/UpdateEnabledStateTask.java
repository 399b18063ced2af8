/*
 * Enables each of the three chooser buttons only when its selector combo exists and has more than
 * one entry. A missing combo, or one with a single entry, leaves its button disabled.
 */
package hms.gui.basin;

/**
 * UpdateEnabledStateTask contains code for updating enabled state of
 * the chooser buttons from the sizes of the selector combos.
 */

final class UpdateEnabledStateTask
    implements Runnable {
    UpdateEnabledStateTask(JunctionTabHandler pMVP){
        owner = pMVP;
    }

    @Override
    public void run() {
        if (owner.disposed)
            return;
        // A combo with exactly 1 entry disables its button, and one with 2 entries enables it; the
        // button itself must not be null.
        if(owner.firstCombo != null && owner.firstCombo.getModel().getSize() > 1)
            owner.firstChooserButton.setEnabled(true);
        else
            owner.firstChooserButton.setEnabled(false);
        if(owner.secondCombo != null && owner.secondCombo.getModel().getSize() > 1)
            owner.secondChooserButton.setEnabled(true);
        else
            owner.secondChooserButton.setEnabled(false);
        if(owner.thirdCombo != null && owner.thirdCombo.getModel().getSize() > 1)
            owner.thirdChooserButton.setEnabled(true);
        else
            owner.thirdChooserButton.setEnabled(false);
    }

    private final JunctionTabHandler owner;

}
