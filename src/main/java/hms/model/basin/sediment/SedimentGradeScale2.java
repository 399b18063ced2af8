package hms.model.basin.sediment;

import java.io.PrintWriter;
import java.util.List;

/**
 * An ordered array of sediment grades. Subclasses supply the grade-scale type.
 */
public abstract class SedimentGradeScale2
{
    private SedimentGrade[] grades;

	protected SedimentGradeScale2()
	{
		// grades stays null, so getElement and getElementCount throw until setGrades is called.
		grades = null;
	}
	
    /**
     * Standard constructor, which creates a sediment size grade scale object with
     * SedimentGrade objects from the grades array.
     * @param grainScale  The array of SedimentGrade objects to be used in the
     *                    sediment size grade scale object
     */
    public SedimentGradeScale2(SedimentGrade[] grainScale)
    { setGrades(grainScale);
    }

    /**
     * Shares the other scale's grade objects; only the array is new.
     */
    public SedimentGradeScale2(SedimentGradeScale2 gs)
    { setGrades(gs.getGrainTypes());
    }

    /**
     * Detaches all listeners from every grade. Any other scale holding the same grade objects
     * loses those listeners too.
     */
    public void update()
    {
    	if (grades != null)
    	{
	    	for (int i = 0; i < grades.length; i++)
	    		grades[i].clearListeners();
    	}
    }
    /**
     * Get the specific type and kind of this grade scale.
     * @return This grade scale's type
     */
    public abstract SedimentGradeScaleType getGradeScaleType();

    /**
     * Always 0, whatever the grades are.
     */
    public int getTotalCount()
    { return 0;
    }

    /**
     * Set the array of sediment grades in the sediment grade scale.  The
     * contents of the array are copied into an internal array, so the
     * argument array can be re-used.
     * @param newGrades The new array of sediment grades for the size size scale
     */
    protected void setGrades(SedimentGrade[] newGrades)
    { 	      
        // Only references are copied, so the grades themselves stay shared with the caller. A null
        // array throws.
        int size = newGrades.length;
        grades = new SedimentGrade[size];
        System.arraycopy(newGrades, 0, grades, 0, size);	
    }

    /**
     * Get the array of sizes in the sediment grade scale.
     * @return The array of sediment grades for the size  scale
     */
    public SedimentGrade[] getGrainTypes()
    { return grades;
    }

    /**
     * Get a single specific sediment grade from the scale.  The array of sediment
     * grades is treated as zero-based.
     * @param i The index of the desired grade
     * @return The specified grade
     */
     public SedimentGrade getElement(int i)
     { return grades[i];
     }

    /**
     * Get the number of sediment grades in the scale
     * @return The number of sediment grades in the scale
     */
    public int getElementCount()
    { return grades.length;
    }

    public synchronized void printParameters(PrintWriter w)
    {
        w.println("     Sediment Grade Scale: " + getGradeScaleType());
    }    
    
    public void loadRecords(List r)
    {
    }    
}
