package hec.model;

/**
 * A leaf of a logic tree: a condition evaluated on its own at a time step.
 */
public abstract class Operand extends LogicNode
{
	public Operand()
	{
	}
}
