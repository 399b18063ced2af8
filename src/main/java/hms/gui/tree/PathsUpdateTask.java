/*
 * Runnable that, when run, passes the captured tree paths to its listener's owner, which opens
 * those nodes.
 */
package hms.gui.tree;

import javax.swing.tree.TreePath;

final class PathsUpdateTask implements Runnable
{
	final MainTreeSelectionListener owner;
	private final TreePath[] paths;
	
	PathsUpdateTask(MainTreeSelectionListener listener, TreePath[] treePaths)
	{
		owner = listener;
		paths = treePaths;
	}
	
	@Override
	public void run()
	{
		owner.owner.openNodes(paths);
	}
}
