package hms.gui.basin;

/**
 * An editor that writes its edits to the model when asked.
 */
interface Savable {
    boolean save();
}
