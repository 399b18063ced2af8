package hms.gui.basin;

final class TempAverageUpdateTask implements Runnable {
    final SedimentParamsPanel owner;
    private final String value;

    TempAverageUpdateTask(SedimentParamsPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.tempAverageField.resetText(value);
    }
}
