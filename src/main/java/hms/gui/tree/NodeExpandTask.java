package hms.gui.tree;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Opens the run-tree node's editor; when that fails, queues a SelectPathTask that selects the
 * previous path again, after events already pending.
 */
final class NodeExpandTask implements Runnable
{
	final PanelTreeSelectionListener owner;
	private final ProjectTreeNode node;
	private final TreePath path;
	
	NodeExpandTask(PanelTreeSelectionListener listener, ProjectTreeNode editableNode, TreePath treePath)
	{
		owner = listener;
		node = editableNode;
		path = treePath;
	}
	
	@Override
	public void run()
	{
		if (!owner.owner.handleRunNode(node))
		{
			SwingUtilities.invokeLater(new SelectPathTask(this, path));
		}
	}
}
