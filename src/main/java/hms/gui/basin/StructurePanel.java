package hms.gui.basin;

import hms.model.basin.hydraulics.Spillway;
import hms.model.basin.hydraulics.SpillwayElement;
import hms.model.basin.hydraulics.SpillwayListener;

/**
 * Tells a gate editor when the gate it edits is replaced or changed in its spillway.
 */
class StructurePanel extends SpillwayListener {
    private SpillwayEditor editor;

    StructurePanel(SpillwayEditor owner, SpillwayEditor editor, Spillway spillway) {
        super(spillway);
        this.editor = editor;
    }

    public void dispose() {
        detach();
        editor = null;
    }

    @Override
    public void onGateChanged(SpillwayElement gate) {
        try {
            editor.changeElement(gate);
        } catch (NullPointerException e) {
            // disposed
        }
    }

    @Override
    public void onGateUpdated(SpillwayElement gate) {
        try {
            editor.changeElement(gate);
        } catch (NullPointerException e) {
            // disposed
        }
    }
}
