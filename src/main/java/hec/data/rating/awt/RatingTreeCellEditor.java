package hec.data.rating.awt;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTree;
import javax.swing.tree.TreeCellEditor;

/**
 * RatingCellEditor - uses the rating node's own editor component and falls back
 * to a default editor for other values.
 */
public class RatingTreeCellEditor extends AbstractCellEditor
                                    implements TreeCellEditor {
    private AbstractRatingNode selectedNode;
    private TreeCellEditor defaultEditor;
    /** Constructor. */
    public RatingTreeCellEditor(TreeCellEditor defaultEditor) {
        this.defaultEditor = defaultEditor;
    }

    /**
     * Configures the editor. Values that are not rating nodes are passed on to the default editor.
     */
    public Component getTreeCellEditorComponent(JTree tree, Object value,
                                                boolean isSelected,
                                                boolean expanded,
                                                boolean leaf, int row) {
        // Rating nodes supply their own editor component. The node is remembered so that
        // getCellEditorValue reads its value.
        if (value instanceof AbstractRatingNode) {
            this.selectedNode = (AbstractRatingNode) value;
            return this.selectedNode.getEditorComponent();
        }
        else {
            this.selectedNode = null;
            return defaultEditor.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
        }
    }
    /**
     * Returns the value of the editor.
     */
    public Object getCellEditorValue() {
        // The default editor's value when the node being edited is not a rating node.
        if (this.selectedNode == null) return defaultEditor.getCellEditorValue();
        Object nodeVal = this.selectedNode.getEditorValue();
        // A Double equal to the missing-value flag is returned as null.
        if (nodeVal instanceof Double) {
            // missing value flag
            if (((Double)nodeVal).doubleValue() == -3.4028234663852886E38) return null;
        }
        return nodeVal;
    }
}
