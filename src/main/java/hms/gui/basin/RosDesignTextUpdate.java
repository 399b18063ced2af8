/*
 * A panel task that resets the spillway's design field to the given text.
 */
package hms.gui.basin;

final class RosDesignTextUpdate extends PanelTask {
    RosDesignTextUpdate(SpillwayPanel owner, String value) {
        super(owner, () -> owner.rosDesignField.resetText(value));
    }
}
