package hms.gui.basin;

/**
 * Queued task that resets the bed depth text. It is skipped once the panel is disposed.
 */
final class BedDepthUpdateTask implements Runnable {
    /** Construct new instance. */
    BedDepthUpdateTask(SedimentParamsPanel aPanel, String aText) {
        owner = aPanel;
        text = aText;
    }
    /**
     * Updates the field unless the panel is disposed.
     *@see java.lang.Runnable#run
     */
    @Override
    public void run() {
        if (owner.disposed) return;

        owner.bedDepthField.resetText(text);
    }
    /** Pointer to panel running this object. */
    final SedimentParamsPanel owner;
    /** Text to show. */
    private final String text;
}
