package hms.gui.basin;

import hms.model.data.Gage;
import hms.model.data.GageManager;
import hms.model.data.GageWatcher;

/**
 * Fills the flow gage list of a source editor again when a gage is added, renamed or removed.
 */
class SourceUpdater extends GageWatcher {
    private ElementSourceEditor editor;

    SourceUpdater(ElementSourceEditor owner, ElementSourceEditor editor, GageManager manager) {
        super(manager);
        this.editor = editor;
    }

    @Override
    public void dispose() {
        super.dispose();
        editor = null;
    }

    @Override
    public void gageAdded(Gage gage) {
        if (editor != null)
            editor.scheduleGageRefresh();
    }

    @Override
    public void gageRenamed(String oldName, Gage gage) {
        if (editor != null)
            editor.scheduleGageRefresh();
    }

    @Override
    public void gageRemoved(Gage gage) {
        if (editor != null)
            editor.scheduleGageRefresh();
    }
}
