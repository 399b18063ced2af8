package hms.gui.basin;

final class ShowLiquidTask implements Runnable {
    final TempIndexPanel2 owner;
    private final String value;

    ShowLiquidTask(TempIndexPanel2 owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.liquidField.resetText(value);
    }
}
