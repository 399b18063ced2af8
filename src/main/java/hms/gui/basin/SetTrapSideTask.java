package hms.gui.basin;

final class SetTrapSideTask implements Runnable {
    final CollectPanel owner;
    private final String value;

    SetTrapSideTask(CollectPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.sideField.resetText(value);
    }
}
