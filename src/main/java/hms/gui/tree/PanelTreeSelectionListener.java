package hms.gui.tree;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Opens the editor of the node selected in the compute tree, later on the event thread; a node
 * that fails to open gives the selection back to the previous node.
 */
class PanelTreeSelectionListener implements TreeSelectionListener
{
	final ModelTreePane owner;

	PanelTreeSelectionListener(ModelTreePane owner)
	{
		this.owner = owner;
	}

	public void valueChanged(TreeSelectionEvent e)
	{
		TreePath path = e.getNewLeadSelectionPath();
		if (path == null)
		{
			return;
		}
		ProjectTreeNode node = (ProjectTreeNode)path.getLastPathComponent();
		SwingUtilities.invokeLater(task(node, e.getOldLeadSelectionPath()));
	}

	Runnable task(ProjectTreeNode node, TreePath old)
	{
		return new NodeExpandTask(this, node, old);
	}
}
