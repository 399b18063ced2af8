package hms.gui.basin;

/**
 * An editor of the options of a gage weights precipitation method, told by a ModelChangeListener2
 * when they change.
 */
interface WeightedGagesPanel {
    void refreshDisplay();
}
