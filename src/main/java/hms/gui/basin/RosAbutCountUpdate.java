package hms.gui.basin;

/**
 * Selects the stored number of abutments; the list index equals the count and any count above 1
 * selects "2", as when the controls are built.
 */
final class RosAbutCountUpdate extends PanelTask {
    RosAbutCountUpdate(SpillwayPanel owner, int count) {
        super(owner, () -> {
            if (owner.rosAbutCountBox == null)
                return;
            owner.rosAbutCountBox.setSelectedIndex(count <= 0 ? 0 : (count == 1 ? 1 : 2));
            owner.rosAbutCountBox.setText((String) owner.rosAbutCountBox.getSelectedItem());
        });
    }
}
