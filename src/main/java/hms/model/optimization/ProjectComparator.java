package hms.model.optimization;

import hms.model.data.ModelSettings;

import java.util.Comparator;

/** Orders project entries by name, through the model's name comparator. */
public class ProjectComparator implements Comparator
{
	@Override
	public int compare(Object a, Object b)
	{
		return ModelSettings.getNameComparator().compare(((ModelEntry)a).getName(), ((ModelEntry)b).getName());
	}
}
