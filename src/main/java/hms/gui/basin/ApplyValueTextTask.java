package hms.gui.basin;

/**
 * ApplyValueTextTask contains code for passing a stored text to the value field.
 */

final class ApplyValueTextTask
    implements Runnable {
    ApplyValueTextTask(JunctionTabHandler pMVP, String text){
        owner = pMVP;
        this.text = text;
    }

    @Override
    public void run() {
        // Does nothing if the handler was disposed before this task ran.
        if (owner.disposed)
            return;
        owner.valueField.resetText(text);
    }

    private final JunctionTabHandler owner;
    private final String text;
}
