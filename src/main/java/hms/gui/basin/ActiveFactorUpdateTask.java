package hms.gui.basin;

/**
 * Queued task that resets the active factor text. It is skipped once the panel is disposed.
 */
final class ActiveFactorUpdateTask implements Runnable {
    /** Construct new instance. */
    ActiveFactorUpdateTask(SedimentParamsPanel aPanel, String aText) {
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

        owner.activeFactorField.resetText(text);
    }
    /** Pointer to panel running this object. */
    final SedimentParamsPanel owner;
    /** Text to show. */
    private final String text;
}
