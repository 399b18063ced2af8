package hms.gui.basin;

final class SnowLimitUpdate implements Runnable {
    final GridTempIndexPanel owner;
    private final String value;

    SnowLimitUpdate(GridTempIndexPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.snowLimitField.resetText(value);
    }
}
