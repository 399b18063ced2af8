package hms.gui.basin;

final class ShowSnowLimitTask implements Runnable {
    final TempIndexPanel2 owner;
    private final String value;

    ShowSnowLimitTask(TempIndexPanel2 owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.snowLimitField.resetText(value);
    }
}
