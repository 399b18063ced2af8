/*
 * Grade scale with no grades at all. Each accessor reports emptiness in its own way: the grade
 * array is null rather than zero-length, any index gives a null element, and the count is zero.
 */
package hms.model.basin.sediment;

/**
 * Defines an empty size distribution of sediment.
 */
public class NoGradeScale 
	extends SedimentGradeScale2
	implements SedimentSegmentSource
{
	private final SedimentGrade[] grades = null;
	
	///////////////////////////////////////////////////////////////////////////
	@Override
	public SedimentGradeScaleType getGradeScaleType()
	{
		return SedimentGradeScaleType.NONE;
	}
	
	///////////////////////////////////////////////////////////////////////////
	@Override
	public SedimentGrade[] getGrainTypes()
	{
		// Returns null and not an empty array, so callers must check for null before iterating.
		return grades;
	}
	
	///////////////////////////////////////////////////////////////////////////
	@Override
	public SedimentGrade getElement( int index )
	{
		return null;
	}
	
	///////////////////////////////////////////////////////////////////////////
	@Override
	public int getElementCount()
	{
		return 0;
	}

}
