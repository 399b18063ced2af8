package hec.hecmath.computation;

/**
 * An expression whose value can be worked out, and that tells its listeners when the variables it
 * reads change.
 */
public interface Expression extends Evaluable, Updatable
{
	/** The variables the expression reads. */
	public VariableSet getVariables();
}
