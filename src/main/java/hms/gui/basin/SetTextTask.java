package hms.gui.basin;

/**
 * SetTextTask contains code called to show a message in the text field.
 */

final class SetTextTask
    implements Runnable {
    SetTextTask(JunctionTabHandler pMVP, String text){
        owner = pMVP;
        this.text = text;
    }

    @Override
    public void run() {
        // Skips the update when the handler was disposed before this task ran.
        if (owner.disposed)
            return;
        owner.messageField.setText(text);
    }

    private final JunctionTabHandler owner;
    private final String text;
}
