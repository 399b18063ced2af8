/*
 * Accumulates a running count, sum, sum of squares, minimum and maximum as addValue is called. The
 * mean and sample standard deviation are derived from those totals on request, and reset clears
 * them for reuse.
 */
package hec.lang;

import java.io.IOException;
import java.io.InputStreamReader;

public class StatisticalParameter {
	int count;
	double sum;
	double sumOfSquares;
	double mean;
	double stdDev;
	double minValue;
	double maxValue;

	public StatisticalParameter() {
		reset();
		}
	
	public void reset() {
		count = 0;
		sum = 0.;
		sumOfSquares = 0.;
		mean = 0.;
		stdDev = 0.;
		// Until a value is added, getMin returns 1e30 and getMax returns -1e30.
		minValue = 1.0e30;
		maxValue = -1.0e30;
		}
		
	public double getMean() {
		if(count < 1) {
			mean = 0.;
			}
		else {
			mean = sum / count;
			}
		return mean;
		}
	
	// Unbiased sample standard deviation
	public double getStdDev() {
		if(count < 2) {
			stdDev = 0.;
			}
		else {
			double sqsum = sum*sum;
			double n = (double)count;
			double dof = (double)(count - 1);
			// Sample variance from the running totals, (sum of squares - sum squared / n) / (n -
			// 1). For 0, 2, 5, 8.5 and 12 it is (245.25 - 151.25) / 4 = 23.5. A result at or below
			// zero, which rounding can produce, gives a standard deviation of 0.
			double samvar = (sumOfSquares - sqsum/n)/(dof);
			if(samvar <= 0.0) {
				stdDev = 0.0;
				}
			else {
				stdDev = Math.sqrt(samvar);
				}
			}
		return stdDev;
		}		
		
	public double getSum() {
		return sum;
		}		

	public int getNumberOfValues() {
		return count;
		}		

	public double getMax() {
		return maxValue;
		}		
		
	public double getMin() {
		return minValue;
		}		
		
	
	public int addValue(double value) {
		sum += value;
		sumOfSquares += Math.pow(value,2);
		minValue = Math.min(minValue, value);
		maxValue = Math.max(maxValue, value);
		count++;
		return count;
		}
		
	// Test
	public static void main(String[] args)  throws IOException{
		StatisticalParameter sp = new StatisticalParameter();
		double[] dummy = {0.0, 2.0, 5.0, 8.5, 12.0};
		int i, numValues = 5;
		for(i=0; i<numValues; i++) {
			sp.addValue(dummy[i]);
			}
		double sum = sp.getSum();
		double mean = sp.getMean();
		double max = sp.getMax();
		double min = sp.getMin();
		int nVal = sp.getNumberOfValues();
		
		System.out.println("Mean: " + sp.getMean());
		System.out.println("Max: " + sp.getMax());
		System.out.println("Min: " + sp.getMin());
		System.out.println("Num Val: " + sp.getNumberOfValues());
		System.out.println("Sum: " + sp.getSum());
		System.out.println("Std Dev: " + sp.getStdDev());

		// Blocks until one character is read from standard input.
		InputStreamReader r = new InputStreamReader(System.in);
		r.read();

	}
	
}
