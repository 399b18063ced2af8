package hms.gui.basin;

/**
 * Told by a SubbasinModelPanel when an element of the observed model is renamed.
 */
interface RenameListener {
    void elementRenamed(String oldName, String newName);
}
