package hms.gui.basin;

final class SedimentTextUpdateTask2 implements Runnable {
    final SedimentPanel owner;
    private final String value;

    SedimentTextUpdateTask2(SedimentPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.bedDepth.resetText(value);
    }
}
