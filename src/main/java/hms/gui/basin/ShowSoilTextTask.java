package hms.gui.basin;

final class ShowSoilTextTask implements Runnable {
    final LgmGridPanel owner;
    private final String value;

    ShowSoilTextTask(LgmGridPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.soilField.resetText(value);
    }
}
