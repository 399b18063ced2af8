package hms.gui.tree;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Opens the results of the nodes selected in the results tree, later on the event thread.
 */
final class MainTreeSelectionListener implements TreeSelectionListener
{
	final ModelTreePane owner;

	MainTreeSelectionListener(ModelTreePane owner)
	{
		this.owner = owner;
	}

	public void valueChanged(TreeSelectionEvent e)
	{
		TreePath[] paths = owner.thirdTree.getSelectionPaths();
		if (paths != null && paths.length > 0)
		{
			SwingUtilities.invokeLater(new PathsUpdateTask(this, paths));
		}
	}
}
