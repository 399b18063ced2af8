package hms.gui.tree;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Opens the editor of the node selected in the project tree, later on the event thread; a node
 * that fails to open gives the selection back to the previous node.
 */
final class TreeSelectionKeysListener implements TreeSelectionListener
{
	final ModelTreePane owner;

	TreeSelectionKeysListener(ModelTreePane owner)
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
		SwingUtilities.invokeLater(new NodeSelectTask(this, node, e.getOldLeadSelectionPath()));
	}
}
