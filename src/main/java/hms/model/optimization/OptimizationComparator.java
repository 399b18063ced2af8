package hms.model.optimization;

import hms.model.data.ModelSettings;

import java.util.Comparator;

/** Orders optimization trials by name, through the model's name comparator. */
public class OptimizationComparator implements Comparator
{
	@Override
	public int compare(Object a, Object b)
	{
		return ModelSettings.getNameComparator().compare(((ModelContext)a).getName(), ((ModelContext)b).getName());
	}
}
