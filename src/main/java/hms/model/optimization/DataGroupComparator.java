package hms.model.optimization;

import hms.model.data.ModelSettings;

import java.util.Comparator;

/** Orders analysis points by name, through the model's name comparator. */
public class DataGroupComparator implements Comparator
{
	@Override
	public int compare(Object a, Object b)
	{
		return ModelSettings.getNameComparator().compare(((AnalysisComponent)a).getName(), ((AnalysisComponent)b).getName());
	}
}
