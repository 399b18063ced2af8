package hms.gui.basin;

import hms.Messages;

/**
 * Queued task that selects Yes or No in the handler's apply-sources combo.
 */
final class ApplySourcesUpdateTask implements Runnable {
    /**
     * Construct runnable with specified handler and selection.
     * @param aHandler handler owning the combo box
     * @param aReplace whether sources are applied
     */
    ApplySourcesUpdateTask(PipeTabHandler aHandler, boolean aReplace) {
        owner = aHandler;
        applySources = aReplace;
    }
    /**
     * Selects the matching apply-sources entry.
     *@see java.lang.Runnable#run
     */
    @Override
    public void run() {
        // Text is set along with the selection, so the combo's text matches the shown entry.
        if (applySources) {
            owner.applySourcesCombo.setSelectedItem(Messages.getMessage("Run_Apply_Sources_Yes"));
            owner.applySourcesCombo.setText(Messages.getMessage("Run_Apply_Sources_Yes"));
        } else {
            owner.applySourcesCombo.setSelectedItem(Messages.getMessage("Run_Apply_Sources_No"));
            owner.applySourcesCombo.setText(Messages.getMessage("Run_Apply_Sources_No"));
        }
    }
    /** Pointer to handler running this object. */
    final PipeTabHandler owner;
    /** Whether sources are applied. */
    private final boolean applySources;
}
