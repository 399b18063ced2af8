/*
 * Reloads the first selector combo and keeps the user's previous choice when it is still listed.
 * Otherwise it falls back to index 0 and copies that entry into the combo text.
 */
package hms.gui.basin;

/**
 * RefreshFirstComboTask contains code for refreshing the first selector combo.
 */

final class RefreshFirstComboTask
    implements Runnable {
    RefreshFirstComboTask(JunctionTabHandler pMVP){
        owner = pMVP;
    }

    @Override
    public void run() {
        if (owner.disposed)
            return;
        // The selection is read before the reload, which replaces the items.
        String selItem = (String)owner.firstCombo.getSelectedItem();
        owner.reloadFirstCombo();
        owner.firstCombo.setSelectedItem(selItem);
        if(owner.firstCombo.getSelectedItem() != null)
            owner.firstCombo.setText(selItem);
        else{
            // This fallback needs the reload to leave at least one entry.
            owner.firstCombo.setSelectedIndex(0);
            owner.firstCombo.setText((String)owner.firstCombo.getSelectedItem());
        }
    }

    private final JunctionTabHandler owner;

}
