/*
 * Orders ProjectTreeNodes by delegating to their compareTo, which compares settings names with the
 * model's name comparator; as a raw Comparator it casts each argument.
 */
package hms.gui.tree;

import java.util.Comparator;

/**
 * Defers to ProjectTreeNode.compareTo. Any other element type throws ClassCastException.
 */
public class NodeComparator implements Comparator
{
	public int compareNodes(ProjectTreeNode left, ProjectTreeNode right)
	{
		return left.compareTo(right);
	}
	
	@Override
	public int compare(Object left, Object right)
	{
		ProjectTreeNode node1 = (ProjectTreeNode)left;
		ProjectTreeNode node2 = (ProjectTreeNode)right;
		
		return compareNodes(node1, node2);
	}
}
