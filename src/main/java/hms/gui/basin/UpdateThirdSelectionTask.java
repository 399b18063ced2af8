/*
 * Sets the third selector combo from the element's third selection when a non-empty name was
 * given. Otherwise it selects index 0 and shows that entry as the combo text.
 */
package hms.gui.basin;

/**
 * UpdateThirdSelectionTask contains code called to update the third selector
 * combo from the element's selection.
 */

final class UpdateThirdSelectionTask
    implements Runnable {
    UpdateThirdSelectionTask(JunctionTabHandler pMVP, String text){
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
            owner.thirdCombo.setSelectedItem(owner.element.getThirdSelection());
            owner.thirdCombo.setText(owner.element.getThirdSelection());
        }else{
            // An empty or null name needs at least one entry in the combo.
            owner.thirdCombo.setSelectedIndex(0);
            owner.thirdCombo.setText((String)owner.thirdCombo.getSelectedItem());
        }
    }

    private final JunctionTabHandler owner;
    private final String name;
}
