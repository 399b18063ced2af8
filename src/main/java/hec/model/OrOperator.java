package hec.model;

public class OrOperator extends Operator
{
	public OrOperator()
	{
		super();
	}


	/**
	 * Implements the boolean || operator on the leftchild and
	 * rightChild results;
	 *
	 * @return the logical (leftChild || rightChild);
	 */
	public boolean evaluate(RunTimeStep step)
	{

		boolean ret;
		// Both children are required even though the right one may never be evaluated.
		if(leftChild == null || rightChild == null)
			throw(new IllegalStateException("Can't Evalutate the Or Operation with only one child"));
		// Short-circuits: when the left child is true, the right child is not evaluated.
		if (leftChild.evaluate(step))
			ret = true;
		else
			ret = rightChild.evaluate(step);
		return ret;
	}

	/**
	 * Returns a string representation of this OrOperator
	 * and all of its children
	 *
	 * @return a string representation of the OrOperator
	 */
	public String toString()
	{
		return leftChild.toString() + " || " + rightChild.toString();
	}


}
