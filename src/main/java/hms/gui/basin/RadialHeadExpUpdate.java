package hms.gui.basin;

final class RadialHeadExpUpdate implements Runnable {
    final SpillwayEditor owner;
    private final String value;

    RadialHeadExpUpdate(SpillwayEditor owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.radialHeadExpField.resetText(value);
    }
}
