package hms.model.basin.sediment;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Defines a size distribution of sediment.
 */
public class SedimentGradeScale
	extends SedimentGradeScale2
	implements SedimentSegmentSource
{
	/**
	 * User-defined size distribution of composite sediment.
	 */
	private List grades2;
	
	/**
	 * Indicates whether the grade entries are sorted in size order.
	 */
	private boolean sorted;
	
	/**
	 * Listeners registered with this grade scale.
	 */
	protected List listeners;
	
	///////////////////////////////////////////////////////////////////////////
	public SedimentGradeScale()
	{
		grades2 = new ArrayList();
		sorted = false;
		listeners = new ArrayList();
	}
	
	/**
	 * Constructor (copy).
	 */
	public SedimentGradeScale( SedimentGradeScale source )
	{
		// Each grade is placed in a new SedimentGrade. Listeners are not carried over, and the
		// copy starts unsorted.
		grades2 = new ArrayList();
		for ( Iterator itr = source.grades2.iterator(); itr.hasNext(); )
		{
			grades2.add( new SedimentGrade( (SedimentGrade) itr.next() ) );
		}
		
		sorted = false;
		listeners = new ArrayList();
	}
	
	///////////////////////////////////////////////////////////////////////////
	@Override
	public SedimentGradeScaleType getGradeScaleType()
	{
		return SedimentGradeScaleType.CUSTOM;
	}
	
	///////////////////////////////////////////////////////////////////////////
	@Override
	public int getTotalCount()
	{
		// Adds each grade's validate count to the superclass count. An empty list counts as one
		// error.
		int count = super.getTotalCount();
		
		List list = getGrades();
		if ( list.size() != 0 )
		{
			for ( Iterator i = list.iterator(); i.hasNext(); )
			{
				SedimentGrade grade = (SedimentGrade) i.next();
				count += grade.validate();
			}
		}
		else
		{
			ErrorProcessor.notifyError( 43550, new Object[1],
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
			count++;
		}
		return count;
	}
	
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Add a new grade entry to the list.
	 */
	public void addGrade( SedimentGrade grade )
	{
		getGrades().add( grade );
		// Any addition clears the sorted flag, so the next read sorts again.
		setSorted( false );
		notifyGradeAdded( grade );
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Gets the list of grades. The returned list is
	 * the internal handle, and will reflect subsequent changes to this object.
	 */
	public List getGrades()
	{
		// Adding through this list directly leaves the sorted flag unchanged; addGrade clears it.
		return grades2;
	}
	
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Sets the grade range sorted property.
	 * 
	 * @param sorted	true indicates that the data are sorted in size order.
	 */
	private void setSorted( boolean sorted )
	{
		this.sorted = sorted;
	}
	
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Indicates whether the underlying grades are currently sorted.
	 * 
	 * @return true if the data are sorted.
	 */
	private boolean isSorted()
	{
		return sorted;
	}
	
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Sort the grade entries in the list.
	 */
	private void sortGrades()
	{
		List list = getGrades();
		// Sorts the list in place by maximum size, so later iteration of getGrades also sees size
		// order.
		Collections.sort( list, new GradeComparator( this ) );
		
		SedimentGrade[] grains = (SedimentGrade[]) list.toArray(
				new SedimentGrade[0] );
		
		/*
		 * Each grade's minimum size is set to the maximum size
		 * of the preceding grade.
		 */
		for ( int n = 1; n < grains.length; n++ )
		{
			// Each grade's minimum becomes the previous grade's maximum, keeping ranges
			// contiguous. For example, maxima 0.5, 1 and 2 give the second and third grades ranges
			// 0.5 to 1 and 1 to 2; the first keeps its own minimum.
			grains[n].setMinimumSize( grains[n-1].getMaximumSize().getHecValue() );
		}
		
		// The getters below return from this superclass array, so it must be refreshed whenever
		// the list changes.
		super.setGrades( grains );
		setSorted( true );
	}
	
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Get a list of sediment grain entries in the distribution.
	 */
	@Override
	public SedimentGrade[] getGrainTypes()
	{
		// Sorting happens lazily, on the first read after a change.
		if ( ! isSorted() )
		{
			sortGrades();
		}
		return super.getGrainTypes();
	}

	///////////////////////////////////////////////////////////////////////////
	@Override
	public SedimentGrade getElement( int index )
	{
		if ( ! isSorted() )
		{
			sortGrades();
		}
		return super.getElement( index );
	}
	
	///////////////////////////////////////////////////////////////////////////
	@Override
	public int getElementCount()
	{
		if ( ! isSorted() )
		{
			sortGrades();
		}
		return super.getElementCount();
	}
	
	///////////////////////////////////////////////////////////////////////////
	@Override
	public void loadRecords( List properties )
	{	
		int count = properties.size();
		for ( int index = 0; index < count; index++ )
		{
			ParameterEntry property = (ParameterEntry) properties.get( index );
			if ( property.processed == false )
			{
				if ( property.key.equalsIgnoreCase( "SedimentGrade" ) )
				{
					property.processed = true;
					// The grade is given the whole list to read its attributes from before it is
					// added.
					SedimentGrade grade = new SedimentGrade( property.value );
					grade.loadAttributes( properties );
					addGrade( grade );
				}
				else if ( property.key.equalsIgnoreCase( "EndSedimentGradeScale" ) )
				{
					property.processed = true;
					break;
				}
			}
		}
	}
	
	///////////////////////////////////////////////////////////////////////////
	@Override
	public synchronized void printParameters( PrintWriter writer )
	{	
		super.printParameters( writer );
		
		// Grades print in list order, which is size order only if a getter has sorted since the
		// last add.
		List list = getGrades();
		for ( Iterator i = list.iterator(); i.hasNext(); )
		{
			SedimentGrade grade = (SedimentGrade) i.next();
			grade.writeSummary( writer );
		}
		
		writer.println( "     End Sediment Grade Scale:" );
		writer.println();
	}
	
	///////////////////////////////////////////////////////////////////////////
	private void notifyGradeAdded( SedimentGrade grade )
	{
		List targets = null;
		synchronized ( listeners )
		{
			targets = new ArrayList( listeners );
		}
				
		SedimentVisitor visitor = null;
		for ( Iterator itr = targets.iterator(); itr.hasNext(); )
		{
			try
			{
				// Listeners that are not SedimentVisitor fail the cast and are skipped.
				visitor = (SedimentVisitor) itr.next();
				visitor.visit( grade );
			}
			catch ( ClassCastException e1 )
			{ /* ignore */ }
		}
	}

}
