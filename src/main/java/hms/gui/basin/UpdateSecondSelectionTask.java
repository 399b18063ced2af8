/*
 * Sets the second selector combo from the element's second selection when a non-empty name was
 * given. Otherwise it selects index 0 and shows that entry as the combo text.
 */
package hms.gui.basin;

/**
 * UpdateSecondSelectionTask contains code called to update the second selector
 * combo from the element's selection.
 */

final class UpdateSecondSelectionTask
    implements Runnable {
    UpdateSecondSelectionTask(JunctionTabHandler pMVP, String text){
        owner = pMVP;
        name = text;
    }

    @Override
    public void run() {
        if (owner.disposed)
            return;
        // The name only decides which branch runs; the value comes from the element when the task
        // runs.
        if(name != null && name.length() > 0){
            owner.secondCombo.setSelectedItem(owner.element.getSecondSelection());
            owner.secondCombo.setText(owner.element.getSecondSelection());
        }else{
            // An empty or null name needs at least one entry in the combo.
            owner.secondCombo.setSelectedIndex(0);
            owner.secondCombo.setText((String)owner.secondCombo.getSelectedItem());
        }
    }

    private final JunctionTabHandler owner;
    private final String name;
}
