/*
 * Runnable that sets the same seven MainFrame toolbar controls, from fixToggle to maxToggle, all
 * enabled or all disabled according to the flag captured at construction.
 */
package hms.gui;

final class SetButtonsEnabledTask implements Runnable {
    final MainFrame owner;
    private final boolean enabled;

    SetButtonsEnabledTask(MainFrame owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        // Both branches touch the identical list of controls, so a control added to one branch
        // must be added to the other or it will keep its old state.
        if (enabled) {
            owner.fixToggle.setEnabled(true);
            owner.gridToggle.setEnabled(true);
            owner.extentsToggle.setEnabled(true);
            owner.flowButton.setEnabled(true);
            owner.diversionToggle.setEnabled(true);
            owner.selectedToggle.setEnabled(true);
            owner.maxToggle.setEnabled(true);
        } else {
            owner.fixToggle.setEnabled(false);
            owner.gridToggle.setEnabled(false);
            owner.extentsToggle.setEnabled(false);
            owner.flowButton.setEnabled(false);
            owner.diversionToggle.setEnabled(false);
            owner.selectedToggle.setEnabled(false);
            owner.maxToggle.setEnabled(false);
        }
    }
}
