package com.ixnebex.model;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;

/**
 * A basic class to hold names of analyzer objects
 */
public class AnalysisItem implements AsciiSerializable
{
	/**
	 * Must not be null, since equals and hashCode call methods on it.
	 */
	private String analysisObjectName = "";
	private boolean selected = true;
	/**
	 * Set by AnalysisGroup.setAnalysisItems. It stays null for an item that is not in a group.
	 */
	private AnalysisGroup analysisGroup;

	/**
	 * Get the name of this analyzer object
	 * Used only to provide an ascii file of managed
	 * objects.  The name can either be an rma manager
	 * name or a full file path if a file on disk.
	 * 
	 * @return Returns a String representing the analyzer object name
	 */
	public String getAnalysisObjectName()
	{
		return analysisObjectName;
	}

	/**
	 * Set the object name for this analyzer item
	 * 
	 * @param analysisObjectName String - representing full or relative object path
	 */
	public void setAnalysisObjectName(String analysisObjectName)
	{
		this.analysisObjectName = analysisObjectName;
	}

	/**
	 * Does this analysis object in the list have it's result checkbox selected
	 * in Analyzer.  All objects should be checked.  The user can
	 * uncheck objects that they do not wish to use.
	 * @return
	 */
	public boolean isSelected()
	{
		return selected;
	}

	public void setAnalysisGroup(AnalysisGroup group)
	{
		analysisGroup = group;
	}
	/**
	 * Should this analysis item participate in the analysis
	 * if possible
	 * 
	 * @param selected
	 */
	public void setSelected(boolean selected)
	{
		// The group is marked modified only when the value actually changes, so repeated calls
		// with the same value leave it untouched.
		boolean oldSelected = this.selected;
		this.selected = selected;
		
		// if we belong to an AnalysisGroup and are now toggling our selected state
		// mark the group modified so user has chance to save it before doing Analysis.
		if ((analysisGroup != null) && (oldSelected != this.selected))
		{
			analysisGroup.setModified(true);
		}
	}

	/**
	 * toString returns the name of analyzer item (which is the object it represents.
	 * 
	 * @return String
	 */
	public String toString()
	{
		return getAnalysisObjectName();
	}

	/**
	 * Uniquness is based solely on the analysis object name
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof AnalysisItem == false)
			return false;
		
		if (obj == this)
			return true;
		
		AnalysisItem item = (AnalysisItem)obj;
		return analysisObjectName.equals(item.analysisObjectName);
	}
	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode()
	{
		return analysisObjectName.hashCode();
	}

	/**
	 * Unlike the managers, failures here return null or false instead of delegating to a
	 * superclass.
	 */
	public Object getFieldObject(Field field)
	{
		try
		{
			return field.get(this);
		}
		catch(IllegalAccessException iae)
		{
			return null;
		}
	}
	
	public boolean setFieldObject(Field field, Object object)
	{
		try
		{
			field.set(this, object);
			return true;
		}
		catch(IllegalAccessException iae)
		{
			return false;
		}
		catch(IllegalArgumentException iae2)
		{
			return false;
		}
	}
}
