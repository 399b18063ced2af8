/*
 * Marks the first six children of a named optimization-trial group as unavailable. A group with no
 * children, or one that is not found, is left alone. A non-empty group is expected to hold at
 * least six children, since indexes 0 through 5 are read directly.
 */
package hms.gui.tree;

final class DeselectGroupChildrenTask implements Runnable {
	final ModelTreePane controller;
	private final String groupName;
	
	DeselectGroupChildrenTask(ModelTreePane treePane, String groupName) {
		controller = treePane;
		this.groupName = groupName;
	}
	
	@Override
	public void run() {
		ProjectTreeNode set = controller.findOptTrialChild(groupName);
		
		if (set != null && set.getChildCount() > 0) {
			((ProjectTreeNode) set.getChildAt(0)).setAvailable(false);
			((ProjectTreeNode) set.getChildAt(1)).setAvailable(false);
			((ProjectTreeNode) set.getChildAt(2)).setAvailable(false);
			((ProjectTreeNode) set.getChildAt(3)).setAvailable(false);
			((ProjectTreeNode) set.getChildAt(4)).setAvailable(false);
			((ProjectTreeNode) set.getChildAt(5)).setAvailable(false);
		}
	}
}
