package hms.gui.tree;

import javax.swing.JTree;

/**
 * The compute tree: simulation runs, optimization trials and analyses under the project node.
 * Its renderer supplies the tooltips, so the pane registers it with the tooltip manager.
 */
public class RunTree extends JTree
{
    public RunTree()
    {
        super();
        setRootVisible(true);
        setShowsRootHandles(true);
    }
}
