/*
 * Runnable that enables or disables the MainFrame's arrowToggle according to the flag fixed at
 * construction, so the change can be queued as one task.
 */
package hms.gui;

final class SetArrowToggleEnabledTask implements Runnable {
    final MainFrame owner;
    private final boolean enabled;

    SetArrowToggleEnabledTask(MainFrame owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        if (enabled) {
            owner.arrowToggle.setEnabled(true);
        }
        else {
            owner.arrowToggle.setEnabled(false);
        }
    }
}
