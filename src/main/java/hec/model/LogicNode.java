/*
 * Base type for boolean nodes evaluated against a RunTimeStep. main prints the results of the AND
 * and OR operators for every pairing of constant true and false leaves.
 */
package hec.model;

public abstract class LogicNode{


   public abstract boolean evaluate(RunTimeStep rts);


   public String toString()
   {
       // Subclasses that don't override this print as an empty string.
       return "";
   }



 	public static void main(String args[])
	{
		  System.out.println("--------------------- Testing AND Operation ---------------------");
		  testOperatorNodes( new AndOperator());
          System.out.println("");System.out.println("");
		  System.out.println("--------------------- Testing OR Operation ---------------------");
		  testOperatorNodes( new OrOperator());

	}



	/**
	 * Reuses one operator, replacing both children before each evaluation, and passes null as the
	 * step.
	 */
	public static void testOperatorNodes( Operator op )
	{
      Expression exprT = new Expression();
      exprT.setExpressionValue(true);
      Expression exprF = new Expression();
      exprF.setExpressionValue(false);

      op.setLeftChild( exprF);
      op.setRightChild(exprT);
      System.out.println("Exression evaluation of false & true = " + op.evaluate(null));
      op.setLeftChild( exprT);
      op.setRightChild(exprF);
      System.out.println("Exression evaluation of true & false = " + op.evaluate(null));
      op.setLeftChild( exprF);
      op.setRightChild(exprF);
      System.out.println("Exression evaluation of false & false = " + op.evaluate(null));
      op.setLeftChild( exprT);
      op.setRightChild(exprT);
      System.out.println("Exression evaluation of true & true = " + op.evaluate(null));

	}

}
