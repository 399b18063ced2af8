/*
 * Divides the second parameter by the first, so [2, 6] gives 3; a null or short array gives
 * negative infinity.
 */
package rma.util;

class RatioCalculator extends RatioFunction {

    public RatioCalculator() {
	symbol = "/";
	argCount = 2;
    }

    /**
     * (X1/X0)
     */
    @Override
    public double evaluate(double[] p) {
	if(p ==null || p.length < 2) return Double.NEGATIVE_INFINITY;
	return (p[1]/p[0]);
    }

} // RatioCalculator
