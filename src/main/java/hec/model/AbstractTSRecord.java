/*
 * Holds one time-series record's identity (name, variable id, parameter name, DSS file and path)
 * plus transient arrays for its times and values. It reads and writes that identity as lines of
 * the form TSRecord Key=value, ending with TSRecord End=. Subclasses supply getRelativePath, which
 * shapes the file name on write. Loading the class also loads a native library.
 */
package hec.model;

import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.intArrayContainer;
import hec.io.DSSArrayContainer;
import hec.lang.NamedType;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;

import rma.util.RMAIO;

/** 
 *  AbstractTSRecord provides a dataContainer for holding and containing mechanisms
 *  to put and get time series data.
 */

public abstract class AbstractTSRecord extends NamedType implements TSRecord
{
    //index is in NamedType
    protected int _varId = Integer.MIN_VALUE;
    protected String _paramName = null; //FlowMain, etc.
    protected String _dssFilename = null;
    protected String _dssPathname = null;
    protected String _units = null;

    // >= 0, it is an index into the appropriate record type
    // -1, it is the observed data
    protected int _inputDataPos = 0;
    protected transient boolean _isObservedData = false;
    protected transient String  _unitsType = null;
    protected transient String _interpUnitsType = null;

    protected transient DSSArrayContainer _dssArray = null;
    protected transient intArrayContainer _timeArray = new intArrayContainer();
    /**
     * Both containers start empty and, being transient, are left out of Java serialization.
     */
    protected transient doubleArrayContainer _dataArray = new doubleArrayContainer();
    
    protected boolean _compressData = false;

	
	// Load the Java Heclib native library.
	static
	{
		// Runs once at class initialization. If the library cannot be loaded, initialization fails
		// with UnsatisfiedLinkError.
		System.loadLibrary("javaHeclib");
	}
	
	AbstractTSRecord()
	{

	}
    
    /** 
     *  Constructor creates this obect with the specified index.
     *  
     *  @param index the index of the object later used to find the object.
     */
    public AbstractTSRecord( int index)
    {
        _index = index;
    }
  

    public int getVariableId()
    {
        return  _varId;
    }

	 public synchronized Object clone()
	 {
   	    return (AbstractTSRecord)super.clone();
   }
   
    public String getParamName()
    {
        // A null name is reported as an empty string, as with the DSS names below, so writeData
        // writes an empty value rather than the text null.
        if ( _paramName == null )
        {
            return "";
        }
        else
        {
            return _paramName;
        }
    }

    public String getDSSPathname()
    {
        if ( _dssPathname == null )
        {
            return "";
        }
        else
        {
            return _dssPathname;
        }
    }

    public void setDSSPathname(String pathname)
    {
       _dssPathname = pathname;
    }

    public String getDSSFilename()
    {
        if ( _dssFilename == null )
        {
            return "";
        }
        else
        {
            return _dssFilename;
        }
    }

    public void setDSSFilename( String filename )
    {
       _dssFilename = filename;
    }



	public boolean readData(BufferedReader br)
	{
		try
		{
			// Stops at TSRecord End, at the end of input, or at the first non-blank line without
			// TSRecord, which has by then been consumed from br. Blank lines are skipped and
			// unknown TSRecord keys are ignored.
			String s = br.readLine();
			while (s != null)
			{

				if (s.length() == 0)
				{
					s = br.readLine();
					continue;
				}
				if (s.indexOf("TSRecord") < 0)
					return true;
				String type = RMAIO.getType(s, "=");
				String param = RMAIO.getParam(s, "=").trim();
				
				// Keys are matched exactly and case-sensitively, and the value has already been
				// trimmed.
				if ((type.compareTo("TSRecord Name")) == 0)  
				{
					setName(param);
				}
				else if ((type.compareTo("TSRecord VariableId")) == 0)
				{
                    _varId = RMAIO.parseInt(param);
				}
				else if ((type.compareTo("TSRecord ParamName")) == 0)
				{
                    _paramName = param;
                }
				else if ((type.compareTo("TSRecord DssFilename")) == 0)
				{	
					_dssFilename = param;
				}
				else if ((type.compareTo("TSRecord DssPathname")) == 0)
                {
                    _dssPathname = param;
				}
				else if ((type.compareTo("TSRecord InputPosition")) == 0)
				{
                    _inputDataPos = RMAIO.parseInt(param,0);                  
				}
				else if ((type.compareTo("TSRecord ObservedData")) == 0)
				{
					// Only the exact text true marks observed data with position -1. Any other
					// value resets the position to 0, overwriting an earlier InputPosition.
					if ("true".equals(param))
					{
						_inputDataPos = -1;
					}
					else
					{
						_inputDataPos = 0;
					}

				}
				else if ((type.compareTo("TSRecord End")) == 0)
				{
					return true;
				}
				s = br.readLine();

			}
		}
		catch (IOException e)
		{
			return false;
		}
		return true;
	}

	
	abstract public String getRelativePath(String filename);            
    
    public boolean writeData(BufferedWriter bw)
	{
		try
		{
			// The position is always written as InputPosition, so an observed record round-trips
			// as InputPosition=-1 rather than ObservedData=true.
			bw.write("TSRecord Name=" + getName());
			bw.newLine();
            bw.write( "TSRecord VariableId=" + Integer.toString( getVariableId() ));
            bw.newLine();
            bw.write( "TSRecord ParamName=" + getParamName());
            bw.newLine();
            
            // The file name is written in the subclass's relative form, while readData stores
            // whatever it reads unchanged.
            bw.write( "TSRecord DssFilename=" + getRelativePath(getDSSFilename()) );
            bw.newLine();
            bw.write( "TSRecord DssPathname=" + getDSSPathname());
            bw.newLine();

            bw.write( "TSRecord InputPosition=" + _inputDataPos );
			bw.newLine();

			bw.write("TSRecord End=");
			bw.newLine();			
		}
		catch (IOException e)
		{
			// A failure stops at that line, leaving a partial record in the writer.
			System.out.println("Failed write tsrecord");
			return false;
		}
		
		return true;
	}	
    
        
    public Object getFieldObject(Field field)
    {
        try
        {
            return field.get(this);
        }
        catch ( IllegalAccessException e )
        {
            return super.getFieldObject(field);
        }
    }

    public boolean setFieldObject(Field field, Object value)
    {
        try
        {
            // setting a string field to an empty value is ignored:
            // just return true, don't do anything.
            if ( value instanceof String )
            {
                if( ((String)value).length() < 1)
                {
                    return true;
                }
            }

            field.set(this, value);
            return true;
        }
        catch ( IllegalAccessException e )
        {
            return super.setFieldObject(field, value);
        }
        catch ( IllegalArgumentException e )
        {
            // A value of a type the field cannot take is handed to the parent's setter.
            return super.setFieldObject(field, value);
        }
    }
}
