package hms.gui.tree;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Queues a SelectPathTask on the event dispatch thread, but only when the node is not expanded.
 * The selection then runs after events already pending.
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
		if (!ModelTreePane.isNodeExpanded(owner.owner, node))
		{
			SwingUtilities.invokeLater(new SelectPathTask(this, path));
		}
	}
}
