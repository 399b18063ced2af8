/*
 * Evaluates the AND of two child conditions for a run-time step, short-circuiting on a false left
 * side; both children are required.
 */
package hec.model;

public class AndOperator extends Operator
{		
	public boolean evaluate( RunTimeStep rts )
	{
		if (leftChild == null || rightChild == null){
			throw new IllegalStateException("Can't Evalutate the And Operation with only one child");
		}
		if ( !leftChild.evaluate( rts ) )
		{
			//Return false without evaluating the right child
			return false;
		}
		return rightChild.evaluate( rts );
	}
	
	public String toString(){
		return leftChild.toString() + " && " + rightChild.toString(); 
	}
}
