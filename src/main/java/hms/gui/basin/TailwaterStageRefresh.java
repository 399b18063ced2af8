package hms.gui.basin;

final class TailwaterStageRefresh implements Runnable {
    final ReservoirElementPanel owner;
    private final String value;

    TailwaterStageRefresh(ReservoirElementPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.fixedStageField.resetText(value);
    }
}
