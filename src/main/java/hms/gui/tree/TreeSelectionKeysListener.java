package hms.gui.tree;

import hms.ElementType;
import hms.SettingsHolder;

import java.util.ArrayList;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

/**
 * Opens the editor of the node selected in the project tree, later on the event thread; a node
 * that fails to open gives the selection back to the previous node. The basin elements chosen
 * (an element's node or a node under it) are selected on the basin map, as the map's own
 * selection selects their nodes; the map's selection being shown (busy) is not sent back.
 */
final class TreeSelectionKeysListener extends PanelTreeSelectionListener
{
	TreeSelectionKeysListener(ModelTreePane owner)
	{
		super(owner);
	}

	public void valueChanged(TreeSelectionEvent e)
	{
		super.valueChanged(e);
		TreePath[] paths = owner.basinTree.getSelectionPaths();
		if (owner.busy || e.getNewLeadSelectionPath() == null)
		{
			return;
		}
		ArrayList names = new ArrayList();
		for (int i = 0; i < paths.length; i++)
		{
			// root, Basin Models, basin, element
			if (paths[i].getPathCount() > 3 && ((SettingsHolder)((ProjectTreeNode)paths[i].getPathComponent(2)).getUserObject()).getContext().matches(ElementType.Basin))
			{
				names.add(((SettingsHolder)((ProjectTreeNode)paths[i].getPathComponent(3)).getUserObject()).getSettings().getName());
			}
		}
		owner.frame.setSelectedItems(names, 1);
	}

	Runnable task(ProjectTreeNode node, TreePath old)
	{
		return new NodeSelectTask(this, node, old);
	}
}
