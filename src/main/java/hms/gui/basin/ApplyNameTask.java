package hms.gui.basin;

/**
 * ApplyNameTask contains code for passing a stored text to the area field.
 */

final class ApplyNameTask
    implements Runnable {
    ApplyNameTask(ElementSourceEditor pMVP, String text){
        owner = pMVP;
        name = text;
    }

    @Override
    public void run() {
        // The task may run after the editor was disposed; then it does nothing.
        if (owner.disposed)
            return;
        owner.areaField.resetText(name);
    }

    private final ElementSourceEditor owner;
    private final String name;
}
