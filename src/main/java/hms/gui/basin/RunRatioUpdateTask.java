/*
 * A Runnable that enables the ratio, apply-sources and source controls of a PipeTabHandler to fit
 * the selected run-ratio method, doing nothing once the handler is disposed.
 */
package hms.gui.basin;

import hms.Messages;

final class RunRatioUpdateTask implements Runnable {
    /** Construct new instance. */
    RunRatioUpdateTask(PipeTabHandler aHandler) {
        super();
        owner = aHandler;
    }
    /**
     * Enables the fields that fit the selected ratio method.
     *@see java.lang.Runnable#run
     */
    @Override
    public void run() {
        if (owner.disposed) return;

        // Run_Ratio_None disables all three controls, Run_Ratio_Precip enables all but
        // applySourcesCombo, and Run_Ratio_Flow enables all; any other entry changes nothing.
        String method = (String) owner.runRatioCombo.getSelectedItem();

        // Set fields that are editable…
        if (method.compareTo(Messages.getMessage("Run_Ratio_None")) == 0) {
            owner.ratioField.setEnabled(false);
            owner.applySourcesCombo.setEnabled(false);
            owner.sourceField.setEnabled(false);
            // sourceField is made transparent when disabled and opaque when enabled.
            owner.sourceField.setOpaque(false);
        } else if (method.compareTo(Messages.getMessage("Run_Ratio_Precip")) == 0) {
            owner.ratioField.setEnabled(true);
            owner.applySourcesCombo.setEnabled(false);
            owner.sourceField.setEnabled(true);
            owner.sourceField.setOpaque(true);
        } else if (method.compareTo(Messages.getMessage("Run_Ratio_Flow")) == 0) {
            owner.ratioField.setEnabled(true);
            owner.applySourcesCombo.setEnabled(true);
            owner.sourceField.setEnabled(true);
            owner.sourceField.setOpaque(true);
        }
    }
    /** Handler initiating event. */
    final PipeTabHandler owner;
}
