package hms.model.optimization;

import hms.model.data.ModelSettings;

import java.util.Comparator;

/** Orders runs by name, through the model's name comparator. */
public class RunComparator implements Comparator
{
	@Override
	public int compare(Object a, Object b)
	{
		return ModelSettings.getNameComparator().compare(((Run)a).getName(), ((Run)b).getName());
	}
}
