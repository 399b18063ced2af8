package hms.model.optimization;

import java.util.Comparator;

/*** AnalysisComparator  - handles comparisons of Analysis subtypes
  ***/

public class AnalysisComparator implements Comparator
{
	/*** compareIfSameType
	  ***/
	
	public int compareIfSameType(Analysis first, Analysis second)
	{
		// If they are the same DataClass type then do the comparison
		if (first.getOutput().equals( second.getOutput() ) )
			return( first.compareTo( second) );
		else return( first.getOutput().getName().compareTo( second.getOutput().getName() ) );
	}

	/**
	 * Both arguments must be Analysis. Analyses with different output types are ordered by the
	 * name of their type.
	 */
	@Override
	public int compare( Object a, Object b )
	{
		return( compareIfSameType( (Analysis)a, (Analysis)b ) );
	}
}
