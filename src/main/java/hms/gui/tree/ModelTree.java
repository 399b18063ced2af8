package hms.gui.tree;

import javax.swing.JTree;

/**
 * The project tree: the project's components (basin, meteorologic and control models, time
 * series, paired and grid data) under the project node. The pane installs its model, renderer
 * and editor.
 */
public class ModelTree extends JTree
{
    public ModelTree()
    {
        super();
        setRootVisible(true);
        setShowsRootHandles(true);
    }
}
