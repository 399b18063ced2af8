package hms.model.optimization;

import hms.ParameterType2;

/**
 * The values of one analysis point, one for each ordinate of the analysis (for a frequency
 * analysis, each exceedance frequency), with the quality of the values.
 */
public class ValueSeries
{
	protected String name;
	protected ParameterType2 parameter;
	protected double[] ordinates;
	protected double[] values;
	protected int quality;

	public ValueSeries(String name, ParameterType2 parameter, double[] ordinates)
	{
		this.name = name;
		this.parameter = parameter;
		this.ordinates = ordinates;
		values = new double[ordinates.length];
		java.util.Arrays.fill(values, -Float.MAX_VALUE);
	}

	public String getName()
	{
		return name;
	}

	public ParameterType2 getParameter()
	{
		return parameter;
	}

	public double[] getOrdinates()
	{
		return ordinates;
	}

	/** The values, one for each ordinate; missing values are -Float.MAX_VALUE. */
	public double[] getValues()
	{
		return values;
	}

	public int getQuality()
	{
		return quality;
	}

	public void setValues(double[] newValues, int newQuality)
	{
		values = newValues;
		quality = newQuality;
	}
}
