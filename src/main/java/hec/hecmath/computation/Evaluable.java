package hec.hecmath.computation;

/**
 * This is the interface Evaluable which represents objects that implement
 * the method 'evaluate' (which returns a double).
 *
 */
public interface Evaluable
 { public double evaluate();
   /**
    * Redeclared so implementers are expected to give a readable form of the expression.
    */
   @Override
   public String toString();
   /**
    * Throws ComputationException when the expression can't be written in the requested notation.
    */
   public String toNotation(Constants.Notation notation) throws ComputationException;
   public void setTolerateUndefined(boolean tolerate);
   public void setExceptionOnUndefined(boolean throwOnUndefined);
   public void setAllowDenormal(boolean allow);
 }
