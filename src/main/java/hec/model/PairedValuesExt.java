package hec.model;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * A table of paired values with several curves: each ValueSet row holds an ordinate (xval) and
 * one value per curve (yval), and y holds the curve labels.
 */
public class PairedValuesExt implements AsciiSerializable, Cloneable
{
	/** the rows, as ValueSet */
	protected Vector valueSets = new Vector();
	/** the curve labels */
	protected String[] y = null;

	public PairedValuesExt()
	{
	}

	/** The number of curves: the widest row, or the number of labels when there are no rows. */
	public int getNumberCurves()
	{
		int n = 0;
		for (int i = 0; i < valueSets.size(); i++)
		{
			ValueSet v = (ValueSet) valueSets.get(i);
			if (v != null && v.yval != null) n = Math.max(n, v.yval.length);
		}
		if (n == 0 && y != null) n = y.length;
		return n;
	}

	/** Readies the table after it was read or copied: drops empty rows and orders them by ordinate. */
	public void init()
	{
		for (int i = valueSets.size() - 1; i >= 0; i--)
		{
			if (valueSets.get(i) == null) valueSets.removeElementAt(i);
		}
		Collections.sort(valueSets, new Comparator()
		{
			public int compare(Object a, Object b)
			{
				return Double.compare(((ValueSet) a).xval, ((ValueSet) b).xval);
			}
		});
	}

	public Object getFieldObject(Field field)
	{
		try
		{
			return field.get(this);
		}
		catch (IllegalAccessException e)
		{
			return null;
		}
	}

	public boolean setFieldObject(Field field, Object value)
	{
		try
		{
			field.set(this, value);
			return true;
		}
		catch (IllegalAccessException e)
		{
			return false;
		}
		catch (IllegalArgumentException e)
		{
			return false;
		}
	}
}
