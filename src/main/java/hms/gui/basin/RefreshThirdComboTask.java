/*
 * Reloads the third selector combo and keeps the previous choice when it is still listed.
 * Otherwise it selects index 0 and copies that entry into the combo text.
 */
package hms.gui.basin;

/**
 * RefreshThirdComboTask contains code for refreshing the third selector combo.
 */

final class RefreshThirdComboTask
    implements Runnable {
    RefreshThirdComboTask(JunctionTabHandler pMVP){
        owner = pMVP;
    }

    @Override
    public void run() {
        if (owner.disposed)
            return;
        // The selection is read before reloadThirdCombo replaces the items.
        String selItem = (String)owner.thirdCombo.getSelectedItem();
        owner.reloadThirdCombo();
        owner.thirdCombo.setSelectedItem(selItem);
        if(owner.thirdCombo.getSelectedItem() != null)
            owner.thirdCombo.setText(selItem);
        else{
            // This fallback needs the reload to leave at least one entry.
            owner.thirdCombo.setSelectedIndex(0);
            owner.thirdCombo.setText((String)owner.thirdCombo.getSelectedItem());
        }
    }

    private final JunctionTabHandler owner;

}
