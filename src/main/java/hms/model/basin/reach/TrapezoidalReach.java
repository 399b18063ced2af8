/*
 * Describes a trapezoidal channel cross-section by its bottom width, side slope and Manning's n.
 * Area, top width, wetted perimeter, conveyance and celerity are computed for a given depth from
 * the metric values of these parameters and of the inherited channel slope. depthForDischarge
 * reverses the flow relation with a Newton-Raphson iteration, counting the cases that do not
 * converge. Setters skip unchanged values and otherwise fire a change on the owning element.
 */
package hms.model.basin.reach;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.List;

public class TrapezoidalReach extends ElementShape
{
	@Override
	public ChannelShape getShapeType()
	{
		return ChannelShape.TRAPEZOID;
	}


	/**
	 * Builds new ParamValue objects from the base shape's width, side slope and Manning's n.
	 */
	public TrapezoidalReach(BasinElement baseReach, TrapezoidalReach baseShape)
	{
		super(baseReach, baseShape);

		width = new ParamValue(baseShape.width);
		sideSlope = new ParamValue(baseShape.sideSlope);
		mannings = new ParamValue(baseShape.mannings);

	}


	/**
	 * Width and side slope start as new parameters in the reach's unit system. Manning's n is
	 * taken from the base shape, and if getting it throws NullPointerException, a fresh Manning's
	 * n parameter is used instead.
	 */
	public TrapezoidalReach(BasinElement parent, ElementShape baseShape)
	{
		super(parent, baseShape);

		width = new ParamValue(ParameterType2.CHANNEL_WIDTH, element.reach.getUnitSystem());
		sideSlope = new ParamValue(ParameterType2.CHANNEL_SIDE_SLOPE, element.reach.getUnitSystem());
		try
		{
			mannings = new ParamValue(baseShape.getManningsN());
		}
		catch (NullPointerException npe)
		{
			mannings = new ParamValue(ParameterType2.MANNINGS_N, element.reach.getUnitSystem());
		}
	}


	public synchronized ParamValue getBottomWidth() { return new ParamValue(width); }

	public synchronized ParamValue getSideSlope() { return new ParamValue(sideSlope); }

	@Override
	public synchronized ParamValue getManningsN() { return new ParamValue(mannings); }

	/**
	 * Text that matches the current value, ignoring case, returns 0 with no change event;
	 * otherwise parseValue's code is returned after the element fires a change.
	 */
	public synchronized int setBottomWidth(String s)
	{
		if (width.toString().compareToIgnoreCase(s) == 0) return 0;
		int ret = width.parseValue(s);
		element.fireChanged();
		return ret;
	}


	public synchronized int setBottomWidth(HecDouble d)
	{
		if (width.getHecValue().equals(d)) return 0;
		int ret = width.setHecValue(d);
		element.fireChanged();
		return ret;
	}


	public synchronized int setSideSlope(String s)
	{
		if (sideSlope.toString().compareToIgnoreCase(s) == 0) return 0;
		int ret = sideSlope.parseValue(s);
		element.fireChanged();
		return ret;
	}


	public synchronized int setSideSlope(HecDouble d)
	{
		if (sideSlope.getHecValue().equals(d)) return 0;
		int ret = sideSlope.setHecValue(d);
		element.fireChanged();
		return ret;
	}


	@Override
	public synchronized int setManningsN(String s)
	{
		if (mannings.toString().compareToIgnoreCase(s) == 0) return 0;
		int ret = mannings.parseValue(s);
		element.fireChanged();
		return ret;
	}


	public synchronized int setManningsN(HecDouble d)
	{
		if (mannings.getHecValue().equals(d)) return 0;
		int ret = mannings.setHecValue(d);
		element.fireChanged();
		return ret;
	}


	@Override
	public synchronized void setUnitSystem(int unitSystem)
	{
		width.setUnitSystem(unitSystem);
		sideSlope.setUnitSystem(unitSystem);
		mannings.setUnitSystem(unitSystem);

		super.setUnitSystem(unitSystem);
	}

	/**
	 * Only another trapezoid is copied; any other shape leaves this one untouched, including its
	 * base-class part.
	 */
	@Override
	public synchronized void copyFrom(ElementShape baseShape)
	{
		if (baseShape.getShapeType().equals(ChannelShape.TRAPEZOID))
		{
			super.copyFrom(baseShape);

			TrapezoidalReach tr = (TrapezoidalReach)baseShape;
			width.copyFrom(tr.width);
			sideSlope.copyFrom(tr.sideSlope);
			mannings.copyFrom(tr.mannings);
		}
	}


	@Override
	public synchronized void printParameters(PrintWriter writer)
	{
		super.printParameters(writer);

		if (width.isSet()) writer.println("     Width: " + width.format(3));
		if (sideSlope.isSet()) writer.println("     Side Slope: " + sideSlope.format(3));
		if (mannings.isSet()) writer.println("     Mannings n: " + mannings.format(3));
	}


	@Override
	public void readParameters(List parms)
	{
		super.readParameters(parms);

		ParameterEntry parm;
		ParamValue pvd = new ParamValue();
		pvd.setPrecision(3);
		int size = parms.size();
		for (int i = 0; i < size; ++i)
		{
			parm = (ParameterEntry)parms.get(i);
			if (!parm.processed)
			{
				// Keys are matched ignoring case, and each match is marked processed so later
				// readers skip it.
				if (parm.key.equalsIgnoreCase("width"))
				{
					parm.processed = true;
					pvd.parseValue(parm.value);
					setBottomWidth(pvd.getHecValue());
				}
				else if (parm.key.equalsIgnoreCase("sideslope"))
				{
					parm.processed = true;
					pvd.parseValue(parm.value);
					setSideSlope(pvd.getHecValue());
				}
				else if (parm.key.equalsIgnoreCase("manningsn"))
				{
					parm.processed = true;
					pvd.parseValue(parm.value);
					setManningsN(pvd.getHecValue());
				}
			}
		}
	}


	@Override
	public int validate()
	{
		int errors = super.validate();

		Object[] fill = new Object[1];
		fill[0] = element.reach.getName();

		// Manning's n is always checked. Width is skipped when the shape type is TRIANGLE and side
		// slope when it is RECTANGLE; this class reports TRAPEZOID, so both are checked.
		if (!mannings.isSet())
		{
			ErrorProcessor.notifyError(41056, fill, ErrorLevel.ERROR,
										ErrorDestination.DISPLAYLIST);
			errors++;
		}
		else if (mannings.checkRange() != 0)
		{
			ErrorProcessor.notifyError(41057, fill, ErrorLevel.ERROR,
										ErrorDestination.DISPLAYLIST);
			errors++;
		}

		if (!getShapeType().equals(ChannelShape.TRIANGLE))
		{
			if (!width.isSet())
			{
				ErrorProcessor.notifyError(41058, fill, ErrorLevel.ERROR,
											ErrorDestination.DISPLAYLIST);
				errors++;
			}
			else if (width.checkRange() != 0)
			{
				ErrorProcessor.notifyError(41059, fill, ErrorLevel.ERROR,
											ErrorDestination.DISPLAYLIST);
				errors++;
			}
		}

		if (!getShapeType().equals(ChannelShape.RECTANGLE))
		{
			if (!sideSlope.isSet())
			{
				ErrorProcessor.notifyError(41060, fill, ErrorLevel.ERROR,
											ErrorDestination.DISPLAYLIST);
				errors++;
			}
			else if (sideSlope.checkRange() != 0)
			{
				ErrorProcessor.notifyError(41061, fill, ErrorLevel.ERROR,
											ErrorDestination.DISPLAYLIST);
				errors++;
			}
		}
		return errors;
	}


	/**
	 * Example: width 10, side slope 2 and depth 1 give 1 * (10 + 2 * 1) = 12. A depth of zero or
	 * less gives 0.
	 */
	@Override
	public double area(double depth)
	{
		//A = Y(TW + S * Y) = (TW * Y) + (S * (Y^2))
		if (depth <= 0.0) return 0.0;
		else return depth * (width.getMetricValue().value() + sideSlope.getMetricValue().value() * depth);
	}


	/**
	 * Example: width 10, side slope 2 and depth 1 give 10 + 2 * 2 * 1 = 14.
	 */
	@Override
	public double topWidth(double depth)
	{
		//dA/dy = TW + (2 * S * Y)
		if (depth <= 0.0) return 0.0;
		else return width.getMetricValue().value() + 2 * sideSlope.getMetricValue().value() * depth;
	}


	/**
	 * Example: width 10, side slope 2 and depth 1 give 10 + 2 * sqrt(5), about 14.47.
	 */
	@Override
	public double wettedPerimeter(double depth)
	{
		//P = TW + (2 * Y * SQRT(1 + (S^2)))
		if (depth <= 0.0) return 0.0;
		else return 	width.getMetricValue().value()
							+ 2 * depth * Math.sqrt((Math.pow(sideSlope.getMetricValue().value(), 2) + 1));
	}


	/**
	 * Uses the hydraulic radius A / P raised to 2/3, divided by n and multiplied by the square
	 * root of the channel slope.
	 */
	@Override
	public double conveyance(double depth)
	{
		//K = 1 / n * A^(2/3) / P^(2/3) * sqrt(S)
		if (depth <= 0.0) return 0.0;
		else return 1 / mannings.getMetricValue().value()
						* (Math.pow(area(depth) / wettedPerimeter(depth), 2.0 / 3.0))
						* Math.sqrt(channelSlope.getMetricValue().value());
	}


	@Override
	public double celerity(double depth)
	{
		//celerity = K * (10 * S * TW * Y + 16 * S * Y^2 * SQRT(1 + (S^2))
		//+ 5 * TW^2 + 6 * TW * Y * SQRT(1 + (S^2))) / (3 * dA/dy * (TW + 2 * Y * SQRT(1 + (S^2))))
		if (depth <= 0.0) return 0.0;
		// q is 3 times the top width times the wetted perimeter, and r is the polynomial from the
		// formula above; their ratio scales the conveyance.
		double tw = topWidth(depth);
		double ss = sideSlope.getMetricValue().value();
		double x = width.getMetricValue().value();
		double sqrtNum = Math.sqrt(ss * ss + 1);
		double q = 3 * tw * (x + 2 * depth * sqrtNum);
		double r = 10 * ss * x * depth + 16 * ss * depth * depth * sqrtNum + 5 * x * x + 6 * x * depth * sqrtNum;
		double cnv = conveyance(depth);
		return (r / q) * cnv;
	}


	//newton-raphson
	@Override
	public double depthForDischarge(double discharge)
	{
		// A negative discharge produces a warning and then falls through to a depth of 0.
		if (discharge < 0) warnFlow();
		//this routine uses Q = 1/n * A^(5/3) / P^(2/3) * sqrt(S)
		//F(y) = (1/n * A^(5/3) / P^(2/3) * sqrt(S)) - Q
		//dF/dY = 1/n * sqrt(S) * ((5/3) * A^(2/3) * dA/dy / P^(2/3) - (2/3) * dP/dy * A^(5/3) / P^(5/3))
		//newtons method => yk = Yk-1 - F(Y) / dF/dY
		int MAX_ITERATIONS = 20;
		double numerator, denominator, area, width, wettedPerimeter, sideSlope, mannings, topWidth, depthGuess, depthNext, error, maxError;
		double slope = channelSlope.getMetricValue().value();

		mannings = this.mannings.getMetricValue().value();
		width = this.width.getMetricValue().value();
		sideSlope = this.sideSlope.getMetricValue().value();

		maxError = 0.001;
		numerator = 1 / mannings * Math.sqrt(slope);
		if (discharge > 0)
		{
			// The starting guess is half the discharge, divided by the width when the width is
			// positive. For example, Q = 100 and width 10 give 5.
			depthNext = depthGuess = discharge / 2;
			if (width > 0) depthNext = depthGuess = depthGuess / width;
			error = 0.0;
			int i = 0;
			for (; i < MAX_ITERATIONS; i++)
			{
				depthNext = depthGuess;

				// The geometry is recomputed inline from the same formulas as area, topWidth and
				// wettedPerimeter.
				area = (width + sideSlope * depthNext) * depthNext;
				topWidth = width + 2 * sideSlope * depthNext;
				wettedPerimeter = width + 2 * depthNext * Math.sqrt((sideSlope * sideSlope + 1));

				// dF/dy, where dA/dy is the top width and dP/dy is 2 * sqrt(1 + S^2).
				denominator =   numerator * (5.0 / 3.0 * Math.pow(area, 2.0 / 3.0) * topWidth
								/ Math.pow(wettedPerimeter, 2.0 / 3.0)
								- 2.0 / 3.0 * (2.0 * Math.sqrt((sideSlope * sideSlope + 1)))
								* Math.pow(area, 5.0 / 3.0) / Math.pow(wettedPerimeter, 5.0 / 3.0));

				error = numerator * Math.pow(area, 5.0 / 3.0) / Math.pow(wettedPerimeter, 2.0 / 3.0) - discharge;

				depthNext -= error / denominator;
				// The iteration stops once the step is under 0.001 or after 20 passes. A run that
				// uses all 20 passes increments nonConvergedCount and updates maxConvergenceError.
				error = Math.abs(depthNext - depthGuess);
				if (error < maxError) break;
				depthGuess = depthNext;
			}
			if (i == MAX_ITERATIONS)
			{
				++nonConvergedCount;
				if (error > maxConvergenceError) maxConvergenceError = error;
			}

			// A negative result is clamped to a depth of zero.
			if (depthNext < 0) depthNext = 0;
			return depthNext;
		}
		else return 0;
	}


	protected ParamValue width;
	protected ParamValue sideSlope;
	protected ParamValue mannings;
}
