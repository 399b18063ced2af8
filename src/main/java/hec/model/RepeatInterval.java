/*
 * Abstract base for a repeating schedule that holds a repeat count and an optional end date, and
 * reads and writes its own fields by reflection. The clone gives the copy its own end-date object.
 * setEndDate also reuses the existing end-date object when there is one. The reflective accessors
 * swallow access errors and report them as null or false.
 */
package hec.model;

import hec.heclib.util.HecTime;
import hec.io.AsciiSerializable;

import java.lang.reflect.Field;

public abstract class RepeatInterval implements AsciiSerializable, Cloneable
{
	/**
	 * Repeat count; setRepeatNumber keeps it at 1 or more.
	 */
	protected int _repeatNumber = 1;
	protected HecTime _endDate;
	public RepeatInterval()
	{}
	@Override
	public synchronized Object clone()
		throws CloneNotSupportedException
	{
		// super.clone copies fields shallowly, so the end date is duplicated below to keep the
		// clone and the original from sharing one mutable HecTime.
		RepeatInterval newRepeat = (RepeatInterval) super.clone();	
		
		if (_endDate != null)
			newRepeat._endDate = new HecTime( _endDate );
				
		return newRepeat;
	}
			
	public void setRepeatNumber( int numberRepeats )
	{
		// Zero and negative counts are raised to 1.
		if (numberRepeats < 1)
			numberRepeats = 1;
		_repeatNumber = numberRepeats;
	}
	
	public void setEndDate( HecTime hecTimeEndDate )
	{
		// A null argument marks the held end date undefined rather than dropping it; if there is
		// no end date yet, nothing changes.
		if (hecTimeEndDate == null)
		{
			if ( _endDate != null )
				_endDate.setUndefined();
		}
		else
		{
			// The first call copies into a new HecTime; later calls update the held object with
			// set, so references handed out earlier see the new date.
			if ( _endDate == null )
				_endDate = new HecTime( hecTimeEndDate );
			else				
				_endDate.set(hecTimeEndDate);
		}
	}		

	public Object getFieldObject( Field field )
	{
		Object obj= null;
		try
		{
			obj= field.get( this );
		}
		catch( IllegalAccessException iae )
		{}
    
		return obj;
  }
  public boolean setFieldObject( Field field, Object obj )
  {
    boolean status = false;
    try
    {
      field.set( this, obj );
      status = true;
    }
    catch( IllegalAccessException ex ) 
      {}
      catch( IllegalArgumentException ex ) 
      {}

    return status;
  }
}
