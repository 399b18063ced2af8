/*
 * Watches property changes on the script text component. A tabSize change makes the panel's script
 * text refresh its UI, and a document change makes the panel attach its undo listener again.
 */
package hec.script;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ScriptTextPropertyListener
implements PropertyChangeListener {
    final AbstractScriptBuilderPanel panel;

    ScriptTextPropertyListener(AbstractScriptBuilderPanel abstractScriptBuilderPanel) {
        this.panel = abstractScriptBuilderPanel;
    }

    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        if (propertyChangeEvent.getPropertyName().equalsIgnoreCase("tabSize")) {
            this.panel._scriptText.updateUI();
        } else if ("document".equalsIgnoreCase(propertyChangeEvent.getPropertyName())) {
            // A replacement document carries none of the old document's listeners, so undo
            // tracking must be reattached to it.
            this.panel.addUndoDocumentListener();
        }
    }
}
