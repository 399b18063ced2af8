/*
 * Reloads the second selector combo and keeps the previous choice when it is still listed.
 * Otherwise it selects index 0 and shows that entry as the combo text.
 */
package hms.gui.basin;

/**
 * RefreshSecondComboTask contains code for refreshing the second selector combo.
 */

final class RefreshSecondComboTask
    implements Runnable {
    RefreshSecondComboTask(JunctionTabHandler pMVP){
        owner = pMVP;
    }

    @Override
    public void run() {
        if (owner.disposed)
            return;
        // The selection is read before reloadSecondCombo replaces the items.
        String selItem = (String)owner.secondCombo.getSelectedItem();
        owner.reloadSecondCombo();
        owner.secondCombo.setSelectedItem(selItem);
        if(owner.secondCombo.getSelectedItem() != null)
            owner.secondCombo.setText(selItem);
        else{
            // Falling back to index 0 needs at least one entry after the reload.
            owner.secondCombo.setSelectedIndex(0);
            owner.secondCombo.setText((String)owner.secondCombo.getSelectedItem());
        }
    }

    private final JunctionTabHandler owner;

}
