package hms.gui.basin;

/**
 * Selects the stored number of abutments; the list index equals the count and any count above 1
 * selects "2", as when the controls are built.
 */
final class RosAbutCountUpdate implements Runnable {
    final SpillwayPanel owner;
    private final int count;

    RosAbutCountUpdate(SpillwayPanel owner, int count) {
        this.owner = owner;
        this.count = count;
    }

    public void run() {
        if (owner.disposed || owner.rosAbutCountBox == null)
            return;
        owner.rosAbutCountBox.setSelectedIndex(count <= 0 ? 0 : (count == 1 ? 1 : 2));
        owner.rosAbutCountBox.setText((String) owner.rosAbutCountBox.getSelectedItem());
    }
}
