/*
 * Passes the node last selected in the rating editor's tree to the editor's node selection
 * handler.
 */
package hec.data.rating.awt;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

final class TreeSelectionHandler implements TreeSelectionListener {

    final RatingEditor editor;

    TreeSelectionHandler(RatingEditor ratingeditor) {
        editor = ratingeditor;
    }

    @Override
    public void valueChanged(TreeSelectionEvent treeselectionevent) {
        // Every node in the tree must be a DefaultMutableTreeNode, or this cast throws
        // ClassCastException.
        DefaultMutableTreeNode defaultmutabletreenode = (DefaultMutableTreeNode) editor.tree.
                getLastSelectedPathComponent();
        // A null last selection, as when the selection is cleared, is ignored rather than passed
        // on.
        if (defaultmutabletreenode == null) {
            return;
        } else {
            editor.handleNodeSelected(defaultmutabletreenode);
            return;
        }
    }
}
