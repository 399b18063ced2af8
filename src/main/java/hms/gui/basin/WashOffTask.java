package hms.gui.basin;

final class WashOffTask implements Runnable {
    final ElementSedimentPanel owner;
    private final String value;

    WashOffTask(ElementSedimentPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.washOffField.resetText(value);
    }
}
