package hec.script;

import javax.swing.event.TreeExpansionEvent;

/**
 * Reads the scripts of a folder when it is expanded.
 */
final class TreeExpansionListener implements javax.swing.event.TreeExpansionListener {
    final AbstractScriptEditor editor;

    TreeExpansionListener(AbstractScriptEditor ase) {
        this.editor = ase;
    }

    public void treeExpanded(TreeExpansionEvent e) {
        this.editor.reloadFolder(e.getPath());
    }

    public void treeCollapsed(TreeExpansionEvent e) {
    }
}
