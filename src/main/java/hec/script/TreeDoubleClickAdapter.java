/*
 * On a double click in the builder panel's tree, inserts the selected node into the script. Other
 * click counts, or having no selected node, do nothing.
 */
package hec.script;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TreeDoubleClickAdapter
extends MouseAdapter {
    final AbstractScriptBuilderPanel panel;

    TreeDoubleClickAdapter(AbstractScriptBuilderPanel abstractScriptBuilderPanel) {
        this.panel = abstractScriptBuilderPanel;
    }

    public void mouseClicked(MouseEvent mouseEvent) {
        if (mouseEvent.getClickCount() != 2)
            return;
        if (this.panel._tree.getSelectedNode() == null)
            return;
        this.panel.insertNodeInScript();
    }
}
