package hms.gui.basin;

/**
 * ApplyTextTask contains code for passing a stored text to the constant flow field.
 */

final class ApplyTextTask
    implements Runnable {
    ApplyTextTask(ElementSourceEditor pMVP, String col){
        owner = pMVP;
        text = col;
    }

    @Override
    public void run() {
        // Does nothing if the editor was disposed before this task ran.
        if (owner.disposed)
            return;
        owner.constantFlowField.resetText(text);
    }

    private final ElementSourceEditor owner;
    private final String text;
}
