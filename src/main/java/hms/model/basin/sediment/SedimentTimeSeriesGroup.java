/*
 * Holds one sediment quantity over time as a total array plus one array per grade of a grade
 * scale, indexed [grade][time step], with an HmsTimeSeries record for the total and for each
 * grade. Typical use is construction with a scale, then setPathParts and setTimeWindow (which
 * allocates the arrays), then filling through setValuesAt, setValues or addValues, and finally
 * write2. read3 and toUnitSystem load stored records instead. unitSystem, hasGradeSeries and
 * valueCount decide what is converted, written and listed.
 */
package hms.model.basin.sediment;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SedimentTimeSeriesGroup
{
	private String type;
	private double[] values;
	private double[][] gradeValues;
	private String units;
	private SedimentSegmentSource scale;
	/**
	 * Number of time steps processed by convertUnits and write2; it is set by allocate,
	 * setTotalValues and read3.
	 */
	private int valueCount;
	/**
	 * Becomes false after setTotalValues, which makes convertUnits, write2 and getSeriesList
	 * handle only the total.
	 */
	private boolean hasGradeSeries;
	
	// 1 is tons, 2 is metric tons
	private int unitSystem;
	
	private HmsTimeSeries totalSeries;
	private HmsTimeSeries[] gradeSeries;
	
	private DataDescriptor dataSet;
	
	public SedimentTimeSeriesGroup(SedimentSegmentSource scale, DataDescriptor dataSet)
	{
		type = "";
		units = "";
		setScale(scale);
		
		this.dataSet = dataSet;
		
		unitSystem = 0;
	}
	
	protected void setScale(SedimentSegmentSource scale)
	{
		if (scale == null)
			this.scale = null;
		else
		{
			// Series are rebuilt only when no scale is held yet or the grade scale type differs; a
			// new scale of the same type is ignored, and the old scale object and series are kept.
			if (this.scale == null || !this.scale.getGradeScaleType().equals(scale.getGradeScaleType()))
			{
				this.scale = scale;
				gradeValues = new double[this.scale.getElementCount()][];
				
				totalSeries = new HmsTimeSeries();
				int gradeCount = this.scale.getElementCount();
				hasGradeSeries = (gradeCount > 0);
				gradeSeries = new HmsTimeSeries[gradeCount];
				for (int i = 0; i < gradeCount; i++)
					gradeSeries[i] = new HmsTimeSeries();
			}
		}		
	}
	
	/**
	 * Reuses arrays whose lengths already fit and keeps their contents, so clearValues is what
	 * zeroes them; for example, calling allocate(24) twice leaves the earlier values in place.
	 */
	public void allocate(int size)
	{
		if (values == null || values.length != size)
			values = new double[size];

		int gradeCount = getGradeCount();
		
		if (gradeValues == null || gradeValues.length != gradeCount)
			gradeValues = new double[gradeCount][];

		for (int i = 0; i < gradeCount; i++)
			if (gradeValues[i] == null || gradeValues[i].length != size)
				gradeValues[i] = new double[size];

		valueCount = size;
	}
	
	public int getGradeCount()
	{
		return scale.getElementCount();
	}
	
	public int getInterval()
	{
		return totalSeries.interval();
	}
	
	public void clearValues()
	{
		Arrays.fill(values, 0.0);
		
		int gradeCount = getGradeCount();
		
		for (int i = 0; i < gradeCount; i++)
			Arrays.fill(gradeValues[i], 0.0);
	}

	/**
	 * Adds the other group's grade values over the shorter of the two totals, using this group's
	 * grade count, and rebuilds each step's total from the updated grades. For example, at one
	 * step, grades 2 and 3 here plus 1 and 4 there give 3 and 7, for a total of 10. A missing
	 * value in either group makes that grade missing and sets the running total to the marker.
	 */
	public void addValues(SedimentTimeSeriesGroup group)
	{
		int len = Math.min(values.length, group.values.length);
		int gradeCount = getGradeCount();
		for (int i = 0; i < len; ++i)
		{
			double val = 0.0d;
			for (int gradeIndex = 0; gradeIndex < gradeCount; ++gradeIndex)
			{
				// -Float.MAX_VALUE marks a missing value
				if (gradeValues[gradeIndex][i] != -Float.MAX_VALUE && group.gradeValues[gradeIndex][i] != -Float.MAX_VALUE)
				{
					gradeValues[gradeIndex][i] += group.gradeValues[gradeIndex][i];
					val += gradeValues[gradeIndex][i];
				}
				else
				{
					gradeValues[gradeIndex][i] = -Float.MAX_VALUE;
					val = -Float.MAX_VALUE;
				}
			}
			
			values[i] = val;
		}
	}
	
	public void setUnitSystem(int unitSystem)
	{
		this.unitSystem = unitSystem;
	}

	/**
	 * Reads the stored records first through read3, so the result reflects what was written rather
	 * than the in-memory arrays.
	 */
	public SedimentSeries toUnitSystem(int unitSystem)
	{
		SedimentSeries series = new SedimentSeries(scale);
		read3();
		
		int gradeCount = getGradeCount();
		double[] dta;
				
		// With the same unit system, the group's own grade arrays are passed without cloning.
		if (unitSystem == this.unitSystem)
		{
			for (int i = 0; i < gradeCount; i++)
				series.setGradeValues(i, getGradeValues(i));
		}
		else
		{
			// Only the pairs 1 to 2 and 2 to 1 change the coefficient; any other mismatch keeps
			// 1.0. 0.9080746909594808 is the reciprocal of 1.101231, so both directions agree with
			// convertUnits.
			double convCoeff = 1.0d;
			
			// metric tons to tons
			if (this.unitSystem == 2 && unitSystem == 1)
				convCoeff = 1.101231;
			
			// tons to metric tons
			else if (this.unitSystem == 1 && unitSystem == 2)
				convCoeff = 0.9080746909594808;

			for (int i = 0; i < gradeCount; i++)
			{
				dta = getGradeValues(i).clone();
				
				for (int j = 0; j < dta.length; j++)
					dta[j] *= convCoeff;
				
				series.setGradeValues(i, dta);
			}
		}
		
		// setTimeWindow adds the interval with addMinutes, so 60 times it gives seconds; for
		// example, 15 gives 900.
		series.setTimeStep(60 * getInterval());
		series.setDataType(getType());
		
		return series;
	}
	
	/**
	 * Replaces every grade with a copy from s and rebuilds the total as their sum. The total keeps
	 * its current length, so each grade array from s must be at least that long.
	 */
	public void setValues(SedimentSeries s)
	{
		Arrays.fill(values,0.0);
		
		int gradeCount = getGradeCount();
		
		for(int i = 0; i < gradeCount; i++)
		{	
			setGradeValues(i, s.getGradeValues(i));
			for (int j =0; j < values.length; ++j)
				values[j] += gradeValues[i][j];
		}
	}
	
	public void setTotalValues(double[] vals)
	{    
		valueCount = vals.length;
		values = new double[valueCount];
		System.arraycopy(vals,0,values,0,valueCount);
		
		hasGradeSeries = false;
	}
	
	/**
	 * Requires allocate first; masses is indexed by grade and must hold at least getGradeCount
	 * entries.
	 */
	public void setValuesAt(int timeIndex, SizeDistribution v)
	{
	    values[timeIndex] = v.getTotal();
	    
	    double[] masses = v.getMasses();
		int gradeCount = getGradeCount();
		
		for(int i = 0; i < gradeCount; i++)
			gradeValues[i][timeIndex] = masses[i];
	}
	
	public double[] getGradeValues(int gradeIndex)
	{
		return gradeValues[gradeIndex];
	}
	
	public void setGradeValues(int gradeIndex, double[] vals)
	{
		gradeValues[gradeIndex] = new double[vals.length];
		System.arraycopy(vals, 0, gradeValues[gradeIndex], 0, vals.length);
	}
	
	/**
	 * Each grade's C part is the given one plus "-" and the grade name; for example, "LOAD" and
	 * "Clay" give "LOAD-Clay".
	 */
	public void setPathParts(String b, String c, String f)
	{
		totalSeries.setBPart(b);
		totalSeries.setCPart(c);
		totalSeries.setFPart(f);
		
		int gradeCount = scale.getElementCount();
		for (int i = 0; i < gradeCount; i++)
		{
		    gradeSeries[i].setBPart(b);
		    gradeSeries[i].setCPart(c + "-" + scale.getElement(i).getName());
		    gradeSeries[i].setFPart(f);
		}
	}
	
	/**
	 * For type "PER-CUM" the series start one interval later (start 00:00 with interval 60 starts
	 * at 01:00), so setType must come before this call. The arrays are then sized to the window's
	 * number of steps.
	 */
	public void setTimeWindow(HecTime startTime, HecTime endTime, int interval)
	{
	    HecTime startOfTS = new HecTime(startTime);
	    
	    if(getType().equals("PER-CUM"))
	        startOfTS.addMinutes(interval);
	    
		totalSeries.setStartTime(startOfTS);
		totalSeries.setEndTime(endTime);
        totalSeries.setInterval(interval);
        
        int gradeCount = scale.getElementCount();
		for (int i = 0; i < gradeCount; i++)
		{
		    gradeSeries[i].setStartTime(startOfTS);
		    gradeSeries[i].setEndTime(endTime);
		    gradeSeries[i].setInterval(interval);
		}
		
		allocate(totalSeries.timeWindowNumber());

	}
	
	/**
	 * The total and every grade are read into one reused container, and each grade copy uses the
	 * total's count, so every grade record needs at least that many values. Type, units and unit
	 * system come from the total's read.
	 */
	public void read3()
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		totalSeries.read(tsc, false);
		int size = tsc.numberValues;
		values = new double[size];
		System.arraycopy(tsc.values, 0, values, 0, size);
		setType(tsc.type);
		units = tsc.units;
        setUnitSystem(HecDataConversion.getUnitSystem(units));
		
		int gradeCount = scale.getElementCount();
		for (int i = 0; i < gradeCount; i++)
		{
			gradeSeries[i].read(tsc, false);
			gradeValues[i] = new double[size];
			System.arraycopy(tsc.values, 0, gradeValues[i], 0, size);
		}
		
		valueCount = size;
	}
	
	public String getType()
	{
		return type;
	}
	
	public void setType(String type)
	{
		this.type = type;
	}
	
	/**
	 * Converts in place and updates the units; only 1 to 2 and 2 to 1 do anything. For example,
	 * 110.1231 tons become 100 metric tons, and grades are converted only while hasGradeSeries is
	 * set.
	 */
	public void convertUnits(int unitSystem)
	{  
	    if(this.unitSystem == unitSystem)
	        return;
	    
	    int gradeCount = getGradeCount();
	   
        // tons to metric tons
        if (this.unitSystem == 1  && unitSystem == 2)
        {   
            for (int i = 0; i < valueCount; i++)
                values[i] = values[i] / 1.101231;
            
            if(hasGradeSeries)
            {
                for (int j = 0; j < gradeCount; j++)
                {
                     for (int k = 0; k < valueCount; k++)
                        gradeValues[j][k] = gradeValues[j][k] / 1.101231;
                }
            }
            
            units = "Metric Tons";
            this.unitSystem = 2;
            
        }
        
        // metric tons to tons
        else if (this.unitSystem == 2 && unitSystem == 1)
        {
            double multiplier = 1.101231;
            
            for (int i = 0; i < valueCount; i++)
                values[i] = values[i] * multiplier;
            
            if(hasGradeSeries)
            {
                for (int j = 0; j < gradeCount; j++)
                {
                     for (int k = 0; k < valueCount; k++)
                        gradeValues[j][k] = gradeValues[j][k] * multiplier;
                }
            }

            units = "Tons";
            this.unitSystem = 1;
            
        }
	}
	
	/**
	 * Converts the arrays first so the data match the units label set below; any unitSystem other
	 * than 1 is labelled metric tons.
	 */
	public void write2(int unitSystem)
	{  
	    convertUnits(unitSystem);
		
		int gradeCount = scale.getElementCount();
		
		if (unitSystem == 1)
		{    
		    totalSeries.setLocalUnitSystem(1);
		    totalSeries.setUnits("Tons");
		    
			for (int i = 0; i < gradeCount; i++)
			{
			    gradeSeries[i].setLocalUnitSystem(1);
			    gradeSeries[i].setUnits("Tons");
			}
		}
		
		else
		{
		    totalSeries.setLocalUnitSystem(2);
		    totalSeries.setUnits("Metric Tons");
		    
			for (int i = 0; i < gradeCount; i++)
			{
			    gradeSeries[i].setLocalUnitSystem(2);
			    gradeSeries[i].setUnits("Metric Tons");
			}
		}

		totalSeries.setStoreDoubles(true);
		totalSeries.setType(getType());
	    totalSeries.write(values,valueCount, true);
	    
	    if(hasGradeSeries)
	    {
		    for(int i = 0; i < gradeCount; i ++)
		    {
		        gradeSeries[i].setStoreDoubles(true);
		        gradeSeries[i].setType(getType());
		        gradeSeries[i].write(gradeValues[i], valueCount, true);
	        }
	    }
	}
	
	/**
	 * Returns new series objects. The total uses dataSet, and each grade gets a copy of dataSet
	 * whose series name is the grade's C part and whose description ends with " - " and the
	 * grade's display name.
	 */
	public List getSeriesList()
	{
	    List list = new ArrayList();
	    HmsTimeSeries ts = new HmsTimeSeries(totalSeries);
	    ts.setType(dataSet);
	    list.add(ts);
	    
	    if(hasGradeSeries)
	    {
		    int gradeCount = getGradeCount();
		    for(int i = 0; i < gradeCount; i++)
		    {
		        SedimentGrade g = scale.getElement(i);
		        ts = new HmsTimeSeries(gradeSeries[i]);
		        DataDescriptor dataDescriptor = new DataDescriptor(dataSet);
				dataDescriptor.setSeriesName(ts.cPart());
				
				String name = g.getDisplayName();
				dataDescriptor.setDescription(dataDescriptor.getDescription() + " - " + name);
		        
			    ts.setType(dataDescriptor);

		        list.add(ts);
	        }
	    }
		
		return list;
	}
	
}
