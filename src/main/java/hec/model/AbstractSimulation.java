/*
 * Adds a simulation's time window and alternate compute times to a manager list. It reports itself
 * modified when it or any manager it holds is modified. It saves and loads its fields as ASCII
 * through the file an Identifier names. Reflective field access falls back to the parent when
 * direct access fails.
 */
package hec.model;

import hec.client.RMIProgressDisplay;
import hec.io.AsciiDeserializer;
import hec.io.AsciiSerializable;
import hec.io.AsciiSerializer;
import hec.io.HecFile;
import hec.io.Identifier;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Vector;

public abstract class AbstractSimulation extends ManagerProxyListManager implements AsciiSerializable, Simulation
{
    protected String _startTimeString = "";
    protected String _endTimeString = "";

    protected String  _startDate = "";
    protected String  _endDate = "";
    protected String  _lookbackDate = "";
    protected String  _lookbackTime = "";
    protected int     _timeStep = 1;
    protected int     _timeIncrement = 2;

    /** 
    * Alternate compute times of the model computations
    * */
    protected Vector _altComputeTimes = new Vector();

    protected transient boolean _computeAll = false;

	protected transient RMIProgressDisplay _progressDisplay = null;

    public String getEndDateString()
    {
        return _endDate;
    }

    public String getLookbackDateString()
    {
        return _lookbackDate;
    }
    
   
	public boolean isModified()
	{
		if (super.isModified())
			return true;
		// Each group entry is a list of manager proxies. Null proxies and proxies without a
		// manager are skipped, and the first modified manager ends the search.
		Enumeration e = _managerGroup.elements();
		while (e.hasMoreElements())
		{
			ManagerProxyList mangList = (ManagerProxyList) e.nextElement();
			for (int ii = 0; ii < mangList.size(); ii++)
			{

				ManagerProxy mangP = (ManagerProxy) mangList.elementAt(ii);
				if ( mangP != null)
				{
					if (mangP.getManager() != null && mangP.getManager().isModified() == true )
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	public boolean writeFile(Identifier id)
	{
		if (id == null)
			return false;
		HecFile f = id.getFile();
		if (f == null)
			return false;

		try
		{
			// Reloading stays off while writing, and the finally block turns it back on, including
			// after the early false returns.
			this.setReloadOk(false); 
			BufferedWriter bw = null;
			try
			{
				bw = f.getBufferedWriter();
				if(bw == null)
					return false;
				
				// The parent's write runs before this object is serialized into the same writer.
				super.writeFile(id);   //calls managerproxylistmanager
				 
				System.out.println("writing: " + f.getPath());
				AsciiSerializer s = new AsciiSerializer(bw);
				s.serializeObject(this);
				bw.close();
				// The modified flag is cleared only after serialization and close succeed, so an
				// IOException leaves it set.
				this.setModified(false);
			}
			catch (IOException e)
			{
				System.out.println("writeFile: IOException writing " + f.getPath() + " Error " + e);
				if (bw != null)
				{
					try { bw.close(); } catch (IOException ce) { }
				}
				return false;
			}
			// The workspace is saved only after a successful write.
			this.saveWorkspace(false);
			return true;
		}
		finally
		{
			this.setReloadOk(true);
		}
	}
	
	public boolean readFile( Identifier id )
	{
		if(id == null)
			return false;
		HecFile f = id.getFile();
		if(f == null)
			return false;

		System.out.println("readFile:reading " + f.getPath());
		BufferedReader br = null;
		try
		{
			br = f.getBufferedReader();
			AsciiDeserializer d = new AsciiDeserializer(br);
			d.deserializeObject(this);
			br.close();
		}
		catch (IOException e)
		{
			System.out.println("readFile: IOException reading " + f.getPath() + " Error " + e);
			if (br != null)
			{
				try { br.close(); } catch (IOException ce) { }
			}
			return false;
		}
		// Cleared only after a complete read; a failed read leaves the flag as it was.
		this.setModified(false);
		return true;
	}
    
	
	public Object getFieldObject(Field field)
	{
		try
		{
			return field.get(this);
		}
		catch( IllegalAccessException e )
		{
			return super.getFieldObject( field );
		}
	}

	public boolean setFieldObject(Field field, Object value)
	{
		try
		{
			field.set(this, value);
			return true;
		}
		catch( IllegalAccessException e )
		{
			return super.setFieldObject( field, value );
		}
		catch( IllegalArgumentException e )
		{
			// A value whose type the field cannot take also goes to the parent's setter.
			return super.setFieldObject( field, value );
		}
	}

}
