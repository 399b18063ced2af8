package hms.gui.tree;

import java.util.Comparator;

/**
 * Defers to CalibrationTreeNode.compareTo. Any other element type throws ClassCastException.
 */
public class NodeComparator implements Comparator
{
	public int compareNodes(CalibrationTreeNode left, CalibrationTreeNode right)
	{
		return left.compareTo(right);
	}
	
	@Override
	public int compare(Object o, Object o1)
	{
		CalibrationTreeNode node1 = (CalibrationTreeNode)o;
		CalibrationTreeNode node2 = (CalibrationTreeNode)o1;
		
		return compareNodes(node1, node2);
	}
}
