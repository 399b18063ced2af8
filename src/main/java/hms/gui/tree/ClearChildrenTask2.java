/*
 * Removes every child of the basin-tree node that findBasinNode returns for the given name, going
 * through the tree model so the JTree hears each removal; a name with no matching node leaves the
 * tree unchanged.
 */
package hms.gui.tree;

final class ClearChildrenTask2
    implements Runnable
{

    // constructor
    ClearChildrenTask2(ModelTreePane tree, String nodeName)
    {
        this.tree = tree;
        this.nodeName = nodeName;
    }

    final ModelTreePane tree;
    
    private final String nodeName;

    public void run()
    {
        int i;
        ProjectTreeNode node, matchNode;

        matchNode = tree.findBasinNode(nodeName);
        if (matchNode != null)
        {
            EditableTreeModel2 model =
                (EditableTreeModel2)tree.basinTree.getModel();

            //remove all the nodes from the parent node being changed
            int count = matchNode.getChildCount();
            // The count is fixed before the loop and the first child is taken each time, because
            // every removal shifts the remaining children down one index.
            for (i = 0; i < count; i++)
            {
                node = (ProjectTreeNode)matchNode.getFirstChild();
                model.removeNodeFromParent(node);
            }
        }

    }
}
