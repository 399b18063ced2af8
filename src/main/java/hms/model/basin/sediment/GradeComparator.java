package hms.model.basin.sediment;

import java.util.Comparator;

/**
 * Class for sorting sediment grade objects. Keeps grades
 * in order by max particle size, smallest to largest.
 */
class GradeComparator implements Comparator {
	
	final SedimentGradeScale owner;
	
	GradeComparator ( SedimentGradeScale scale )
	{
		owner = scale;
	}
	
    /**
     *  Compares two sediment grade objects.
     */
    public int compareGrades ( SedimentGrade grade1, SedimentGrade grade2 )
    {
    	// Metric values are compared, so the order does not depend on each grade's unit system.
    	double size1 = grade1.getMaximumSize().getMetricValue().value();
    	double size2 = grade2.getMaximumSize().getMetricValue().value();
    	
    	// signum keeps the result at -1, 0 or 1. Casting the raw difference would turn gaps below
    	// 1, such as 0.25 - 0.5, into 0.
    	return (int) Math.signum( size1 - size2 );
    }
    
    // Implementation of java.util.Comparator:

	///////////////////////////////////////////////////////////////////////////
    @Override
    public int compare ( Object o1, Object o2 ) {
    	return compareGrades( (SedimentGrade) o1,
    			              (SedimentGrade) o2 );
    }
}
