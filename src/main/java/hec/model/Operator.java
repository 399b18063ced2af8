package hec.model;

/**
 * An Abstract class that connects leafs together in a
 * binary logic tree.
 *
 *
 */
public abstract class Operator extends LogicNode
{
	/**
	 * Package-private so that subclasses can evaluate the children directly. OrOperator requires
	 * both to be set.
	 */
	LogicNode leftChild=null;
	LogicNode rightChild=null;

	public Operator()
	{
		super();
	}

	public void setLeftChild(LogicNode child)
	{
		leftChild=child;
	}

	public void setRightChild(LogicNode child)
	{
		rightChild=child;
	}
}
