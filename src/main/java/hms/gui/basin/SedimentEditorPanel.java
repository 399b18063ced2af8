package hms.gui.basin;

/**
 * An editor that shows a gradation curve and is told by a SedimentListener when the curve is
 * renamed.
 */
interface SedimentEditorPanel {
    /**
     * Shows the editor's values again; with fromModel false the update is queued on the event
     * thread.
     */
    void refreshForm(boolean fromModel);
}
