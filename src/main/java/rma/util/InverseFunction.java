/*
 * A one-argument function named INV that returns the reciprocal of its first argument.
 */
package rma.util;

/**
 * Computes 1/x.
 */

class InverseFunction extends RatioFunction {
  public InverseFunction() {
      super();
      this.name = "INV";
      this.argumentCount = 1;
  }

  @Override
  public double apply(double[] args){
      // Missing arguments give negative infinity; a zero argument yields an infinite result.
      if(args == null || args.length < 1) return Double.NEGATIVE_INFINITY;
      return 1.0 / args[0];
  }



}
