/*
 * Sets the first selector combo from the element's first selection when a non-empty name was
 * given. Otherwise it selects index 0 and copies that entry into the combo text.
 */
package hms.gui.basin;

/**
 * UpdateFirstSelectionTask contains code called to update the first selector
 * combo from the element's selection.
 */

final class UpdateFirstSelectionTask
    implements Runnable {
    UpdateFirstSelectionTask(JunctionTabHandler pMVP, String gage){
        owner = pMVP;
        name = gage;
    }

    @Override
    public void run() {
        if (owner.disposed)
            return;
        // The name only decides which branch runs; the selection itself is read from the element
        // when the task runs.
        if(name != null && name.length() > 0){
            owner.firstCombo.setSelectedItem(owner.element.getFirstSelection());
            owner.firstCombo.setText(owner.element.getFirstSelection());
        }else{
            // An empty or null name needs at least one entry in the combo.
            owner.firstCombo.setSelectedIndex(0);
            owner.firstCombo.setText((String)owner.firstCombo.getSelectedItem());
        }
    }

    private final JunctionTabHandler owner;
    private final String name;
}
