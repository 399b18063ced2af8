package hms.gui.basin;

/**
 * Queued task that sets the handler's source field text.
 */
final class SourceTextUpdateTask implements Runnable {
    /**
     * Construct runnable with specified handler and text.
     * @param aHandler handler owning the source field
     * @param aSource text to show
     */
    SourceTextUpdateTask(PipeTabHandler aHandler, String aSource) {
        owner = aHandler;
        text = aSource;
    }
    /**
     * Updates the source field unless the handler is disposed.
     *@see java.lang.Runnable#run
     */
    @Override
    public void run() {
        // The task runs after it was queued, by which time the handler may be disposed.
        if (owner.disposed) return;

        owner.sourceField.setText(text);
    }
    /** Pointer to handler running this object. */
    final PipeTabHandler owner;
    /** Text of a source description. */
    private final String text;
}
