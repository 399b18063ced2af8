package hms.gui.basin;

/**
 * Queued task that sets the value field text. It is skipped once the handler is disposed.
 */
final class ValueTextUpdateTask implements Runnable {
    /** Construct runnable with specified handler and text.
     * @param theText text to set
     */
    ValueTextUpdateTask(ProfileViewHandler aHandler, String theText) {
        owner = aHandler;
        text = theText;
    }
    /** Sets the value field's text unless the handler is disposed. */
    @Override
    public void run() {
        if (owner.disposed) return;

        owner.valueField.setText(text);
    }
    /** Pointer to handler running this object. */
    final ProfileViewHandler owner;
    /** Text to show. */
    private final String text;
}
