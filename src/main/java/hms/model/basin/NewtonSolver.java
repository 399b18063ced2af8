package hms.model.basin;

import hec.heclib.util.doubleContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;

/**
* Finds the point where a function reaches a given value. The root is first
* bracketed, then refined by inverse quadratic interpolation with bisection
* as a fallback.
*/
public class NewtonSolver {
	/**
	 * Double machine epsilon (2^-52). It scales the convergence tolerance to the size of the
	 * current estimate.
	 */
	public final double machineEpsilon = 2.220446049250313E-16;
	private double lowerBound;
	private double upperBound;
	
	public NewtonSolver () {
		// Bracket expansion is clamped to these limits, which lie close to the largest finite
		// double.
		this.lowerBound = -1.7E308;
		this.upperBound = 1.7E308;
	}
	
	/**
	 * @param method function to evaluate
	 * @param value target value of the function
	 * @param x1 initial x1 value
	 * @param x2 initial x2 value
	 * @param tolerance convergence tolerance
	 * @return the x at which the function reaches the value, or -Float.MAX_VALUE if no bracket was found
	 */
	public double solve( BasinComponent2 method,double value,double x1,double x2,double tolerance) {
		 // Cap on refinement steps. Once it is reached, a note is raised and the latest estimate
		 // is returned.
		 int maxIterations = 100;
		 //Declarations
		 double a = 0.0;
		 double b = 0.0;
		 double c = 0.0;
		 doubleContainer xa = new doubleContainer(x1);
		 doubleContainer  xb= new doubleContainer(x2);
		 doubleContainer  fa= new doubleContainer(a);
		 doubleContainer fb = new doubleContainer(b);
		 doubleContainer  fc= new doubleContainer(c);
		 doubleContainer  xm= new doubleContainer(fc.value);
		 doubleContainer m =new doubleContainer(fc.value);
		 doubleContainer n =new doubleContainer(fc.value);
		 doubleContainer tol1 =new  doubleContainer(.0);
		 //Find a suitable two points and avoid searching outside the boundaries..
		 if (bracketRoot(method,value,xa,xb,fa,fb) == false) {
			 // bracketRoot also returns false when one residual is exactly zero. That endpoint is
			 // already the answer.
			 if (fa.value == 0.0) return(xa.value); 
			 if (fb.value == 0.0) return(xb.value);
			 //No bracket was found; report which boundary was reached.
			 Object[] arguments = new Object[4];
			 arguments[0] = Double.toString(xa.value);
			 arguments[1] = Double.toString(lowerBound);
			 arguments[2] = Double.toString(xb.value);
			 arguments[3] = Double.toString(upperBound);
			 // An endpoint within 1e-6 of a limit means the expansion ran into that limit.
			 if (Math.abs(xa.value - lowerBound) < .000001) 
				ErrorProcessor.notifyError(40200, arguments, 					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			 else if(Math.abs(xb.value - upperBound) < .000001) 
				ErrorProcessor.notifyError(40201, arguments, 				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			 else
				ErrorProcessor.notifyError(40202, arguments, 				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			 // Same sentinel that bracketRoot treats as a failed evaluation.
			 return( -Float.MAX_VALUE);
		}
	 
		//Found a suitable pair of points initialize and find root
		// b is the current estimate and b and c are on opposite sides of the root
		double xa1 = xa.value; 
		double xb1 = xb.value;
		double xc1 = xb1;
		double fa1 = fa.value;
		double fb1 = fb.value;
		double fc1 = fb.value;
		double delta = .0;
		//Rename a, b, and c and adjust bounding interval d
		double p =.0;
		double q = .0;
		double r = .0;
		double range = .0;
		double bit =.0;
		int iter = 0;
		for(iter = 0; iter < maxIterations; iter++) {
			// b and c must keep opposite signs. If they share one, c takes the previous a and the
			// step history restarts from the full interval.
			if((fb1 * fc1) > 0) {
				xc1 = xa1;
				fc1 = fa1;
				n.value = xb1 - xa1;
				m.value = n.value;
			}
		// Swap so that b always holds the smaller residual and stays the best estimate.
		if(Math.abs(fc1) < Math.abs(fb1)){
			xa1 = xb1;
			xb1 = xc1;
			xc1 = xa1;
			fa1 = fb1;
			fb1 = fc1;
			fc1 = fa1;			
		} 
		//calculate tolerance and mid point b
		tol1.value = 2.0 * machineEpsilon * Math.abs(xb1) + 0.5 * tolerance;
		xm.value = 0.5 * (xc1 - xb1);
		//See if finished or have to interpolate
		
		if ((Math.abs(xm.value) <= tol1.value) || (fb1 == 0.0)) return xb1;
		// Interpolate only if the step before last was at least tol1 and the residual is shrinking
		// from a to b.
		if( (Math.abs(m.value) >= tol1.value) && (Math.abs(fa1) > Math.abs(fb1))) {
			delta = fb1 / fa1;
			//Calculate inverse quadratic interpolation using 3 points a, b & c
			if (xa1 == xc1) {
				p = 2.0 * xm.value * delta;
				q = 1.0 - delta;
			} 
			else {
				q = fa1 / fc1;
				r = fb1 / fc1;
				p = delta * (2.0 * xm.value * q * (q - r)-(xb1-xa1) * (r - 1.0));
				q = (q - 1.0) * (r - 1.0) * (delta - 1.0);
			}
			//Make p positive by flipping sign of q and taking the absolute value.
			if (p > 0.0) q = -q;
			p = Math.abs(p);
		
			// The step p/q is accepted only while 2p stays below both 3*xm*q - |tol1*q| and |m*q|.
			// The second bound limits the step to half the step before last.
			bit = Math.abs(tol1.value * q);
			range= 3.0 * xm.value * q - bit;
			bit = Math.abs(m.value * q);
			//Refine limit to find the min value
			double minval = (range < bit ? range : bit);
			if (2.0 * p < minval) {
				//The interpolated change is small enough, accept it.
				m.value = n.value;
				n.value = p / q;
			} else {
				//Since the suggested change is too big, use mid point.
				m.value = xm.value;
				n.value = m.value;
			}
		} else {
			//Since a change is too small, use mid point
			m.value = xm.value;
			n.value = m.value;
		}
		//New a is old b
		xa1 = xb1;                    
		fa1 = fb1;
		//Step is large enough, so move b by it
		
		if (Math.abs(n.value) > tol1.value) xb1 = xb1 + n.value;
			else {
			//Control step is to small to change b suggest b plus or minus tolerance
			xb1 = xb1 + (xm.value > 0.0 ? Math.abs(tol1.value) : -Math.abs(tol1.value));
		}
		
		//New b guess
		fb1 = method.evaluate(xb1) - value;
		} //end of for loop converges to root of the equation.
		
		//indicate that it may not have converged.
		ErrorProcessor.notifyError(40203, null, 			ErrorLevel.NOTE,ErrorDestination.DISPLAYLIST);
		return (xb1);
	}
	
	/**
	 * 
	 * @param method function to evaluate
	 * @param value target value of the function
	 * @param xa initial x1 value
	 * @param xb initial x2 value
	 * @param fa function value minus target at xa
	 * @param fb function value minus target at xb
	 * @return true if values were found successfully
	 */
	protected boolean bracketRoot(BasinComponent2 method,double value,doubleContainer xa,doubleContainer xb,doubleContainer fa,doubleContainer fb) {
		double factor = 1.6;
		final int numberOfTrys = 50;
		//numberOfTrys of expansion attempts not big unless root is far.
		if (xa.value == xb.value) xb.value = 1.01 * (xa.value);
		//The two points must differ
		fa.value = method.evaluate(xa.value) - value;
		fb.value = method.evaluate(xb.value) - value;
		// An evaluation equal to -Float.MAX_VALUE signals failure, and bracketing stops.
		if ((fa.value == -Float.MAX_VALUE) ||  (fb.value == -Float.MAX_VALUE))
			 return(false);
		for( int i = 0; i <  numberOfTrys; i++) {
		
			// A sign change between the residuals means the root lies between the two points.
			if ((fa.value * fb.value) < 0.0) return (true);
			//One of the points lies exactly on the root.
			else if((fa.value * fb.value) == 0.0) return (false);
			else {
			//Expand the point with the smaller function value, kept within the bounds
				if (Math.abs(fa.value) < Math.abs(fb.value)) {
					//Move a away from b.
					xa.value = xa.value + factor * (xa.value - xb.value);
					if (xa.value < lowerBound) xa.value = lowerBound;
					else if (xa.value > upperBound) xa.value = upperBound;
					fa.value = method.evaluate(xa.value) - value;
				} 
				else {
					//Move b away from a.
					xb.value =  xb.value + factor * (xb.value - xa.value);
					if (xb.value < lowerBound) xb.value = lowerBound;
					else if (xb.value > upperBound) xb.value = upperBound;
					fb.value = method.evaluate(xb.value) - value;	 
				}
			if ((fa.value == -Float.MAX_VALUE) || (fb.value ==  -Float.MAX_VALUE)) 
			return(false);			
		} // end of else for loop for either below a or b. 
	} 
	// No sign change was found after 50 expansions.
	return(false);	
	}		
}
