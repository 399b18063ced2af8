package hec.gfx2d;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Loads and saves default properties for plot components. Each component
 * class supplies its properties file name through a static getFileName()
 * method and reads its defaults through a static loadDefaults(BufferedReader)
 * method. The files are kept in the user's home directory.
 */
public class PlotDefaults 
{
	/**
	 * Shared instance. getDefaults creates it on first use when none was set, and setDefaults can
	 * install a subclass in its place.
	 */
	static PlotDefaults defaults = null;
	private static Class[] noArgTypes  = new Class[0];				// Method takes no argument
	private static Class[] readerArgTypes  = new Class[] { BufferedReader.class };
														// Method takes reader as argument
	private static Object[] noArgValues = new Object[0];

    /**
     * Protected, so instances come from getDefaults or from subclasses.
     */
    protected PlotDefaults()
    {
    }
    
	/**
	 * Set defaults object 
	 * 
	 */
	public static void setDefaults(PlotDefaults newDefaults)
	{
		defaults = newDefaults;
	}

	/**
	 * Retrieves the default plot components properties for the current application
	 */
	public static PlotDefaults getDefaults()
	{
		if (defaults == null)
			defaults = new PlotDefaults();
		return defaults;
	}

	/**
	 * Recovers PlotComponent defaults. The loadDefaults method needs to be
	 * implemented in the component; it reads the information from the buffered
	 * reader into the component.
	 */
	public boolean loadPlotComponentDefaults(Class componentClass)
	{
		if (componentClass == null)
			return  false;
		BufferedReader reader = null;
		// getFileName already turns an empty name into null, so a null here covers both a missing
		// name and an empty one.
		String fileName = getFileName(componentClass);
		if (fileName == null || fileName.length() == 0)
		{
			System.out.println("loadPlotComponentDefaults:No default properties file returned for " + componentClass);
			return false;
			
		}
		try 
		{
			// The file sits directly in the home directory. For example, home "/home/u" with name
			// "a.props" gives "/home/u/a.props".
			String pathFileName = System.getProperty("user.home").concat(File.separator).concat(fileName);
			// A missing file means there are no saved defaults. It returns false and prints
			// nothing.
			if (!(new File(pathFileName).exists())) 
				return false;
			reader = new BufferedReader(new FileReader(pathFileName)); 
			if (reader == null)
			{
				System.out.println("loadPlotComponentDefaults:Failed to get Reader for "+ pathFileName);
				return false;
			}
			return loadDefaults(reader, componentClass);
		}
		catch (FileNotFoundException e)
		{
			return  false;
		}
	}	

	/**
	 * Invokes the component class's static loadDefaults method with the reader
	 * @param reader
	 * @param componentClass
	 */
	protected static boolean loadDefaults(BufferedReader reader, Class componentClass)
	{
		if (reader == null)
			return  false;
		Method method = null;
		// Get the method from the component for loading defaults
		try
		{
			// getMethod finds only public methods, inherited ones included. The method must take
			// exactly one BufferedReader.
			method = componentClass.getMethod("loadDefaults", readerArgTypes);
		}
		catch (NoSuchMethodException e)
		{
			System.out.println("loadDefaults:No such method " + e);
			return  false;
		}
		if (method == null) 
		{
			System.out.println("loadDefaults:Can't find 'loadDefaults' method in "+componentClass);
			return false;
		}
		// Invoke the method and pass reference to reader as argument
		Object[] args = new Object[] { reader };
		Boolean loaded = Boolean.FALSE;
		try
		{
			// A null receiver requires a static method. Its result must be a Boolean or the cast
			// throws. The reader is closed however the call ends.
			loaded = (Boolean) method.invoke(null, args);
			reader.close();
			if (loaded==null)
				return false;
			return loaded.booleanValue();
		}
		catch (InvocationTargetException e)
		{
			System.out.println("loadDefaults:Invocation Exception "+ e);
			return false;
		}
		catch (IllegalAccessException e)
		{
			System.out.println("loadDefaults:IllegalAccess "+ e);
			return false;
		}
		catch (IOException e)
		{
			// A failure while closing the reader does not undo a load that already finished.
			return loaded.booleanValue();
		}
		finally
		{
			try
			{
				reader.close();
			}
			catch (IOException e)
			{
			}
		}
		
	}
	/**
	 * Opens a writer on the component's properties file in the user's home directory
	 * @param componentClass
	 */
	public  BufferedWriter getBufferedWriter(Class componentClass)
	{
		String fileName = getFileName(componentClass);
		if (fileName == null)
			return null;
		BufferedWriter	writer = null;
		// FileWriter replaces any existing file at this path. The caller owns the returned writer
		// and must close it.
		String fullPathFileName = System.getProperty("user.home").concat(File.separator).concat(fileName);
		
		try
		{
			writer = new BufferedWriter(new FileWriter(fullPathFileName));
		}
		catch (IOException e)
		{
			System.out.println("getBufferedWriter:IOException "+ e);
			return null;
		}
		if (writer == null)
		{
				System.out.println("getBufferedWriter:Failed to get Writer for "+ fileName);
				return null;
		}
		return writer;
	}

	/**
	 * Gets the name of a properties file for this PlotComponent Widget from
	 * the component's static getFileName method
	 */
	protected static String getFileName(Class componentClass)
	{
		Method method = null;
		String filename = null;
		// Get the method from the component for retrieving the filename
		try
		{
			// The component must declare a public static no-argument getFileName.
			method = componentClass.getMethod("getFileName", noArgTypes);
		}
		catch (NoSuchMethodException e)
		{
			System.out.println("getFileName:No such method in "+componentClass.getName());
			return null;
		}
		if (method == null) 
		{
			System.out.println("getFileName:Can't find 'getFileName' method in "+componentClass);
			return null;
		}
		
		// Invoke the method without arguments
		Object[] args = null;
		try
		{
			// The method must return a String, or the cast throws ClassCastException.
			filename = (String)method.invoke(null, noArgValues);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("getFileName:Invocation Exception "+ e);
			return null;
		}
		catch (IllegalAccessException e)
		{
			System.out.println("getFileName:IllegalAccess "+ e);
			return null;
		}
		// An empty name becomes null, so callers test only for null.
		if (filename==null || filename.length()==0)
			return null;
		return filename;

	}


}
