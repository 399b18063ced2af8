/*
 * Keeps a table of logging flag names mapped to integer levels and answers whether a flag's level
 * exceeds a threshold. The table is filled when the class loads, first with defaults and then with
 * values read from a properties file, and it can be changed later through setDebugFlag or reloaded
 * through load.
 */
package hec.lang;

import hec.io.LogPrintStream;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import rma.util.RMAIO;

public class Logger implements LoggingConstants
{
  private static LogPrintStream logStream = null;
  private static Hashtable debugFlags = new Hashtable();

  static
  {
    // With CWMS_HOME unset, the path is relative to the working directory.
    String home = System.getProperty( "CWMS_HOME" );

    if (home != null)
      home += "/";
    else
      home = "";

    load(home+"config/properties/"+"logger.properties");
  }

  public static void load(String filename)
  {
    Properties properties = new Properties();
    // Clearing the table first means a reload drops flags set earlier through setDebugFlag.
    debugFlags.clear();

    Field[] fields = LoggingConstants.class.getFields();

    for (int i = 0 ; i < fields.length; i++)
    {
      // Each public String constant of LoggingConstants except DEFAULT_PROP_FILE becomes a flag
      // name with a default level of 5.
      if (!fields[i].getType().getName().equals("java.lang.String"))
        continue;

      if (fields[i].getName().equals("DEFAULT_PROP_FILE"))
        continue;

      try
      {
          Object key = fields[i].get(null);

          if (debugFlags.get(key) == null)
            debugFlags.put(key,new Integer(5));
       }
        catch(Exception e)
        {

        }
      }

    BufferedInputStream in = null;
    try
    {
      in = new BufferedInputStream( new FileInputStream(filename));
      properties.load( in );
    }
    catch(Exception e)
    {
      // If the file is missing or unreadable, the defaults stay in place.
      return;
    }
    finally
    {
      if (in != null)
      {
        try { in.close(); } catch(Exception e) { }
      }
    }

    Enumeration keys = properties.keys();

    while (keys.hasMoreElements())
    {
      Object key = keys.nextElement();
      Object value = properties.get(key);
      // Each property value is converted by RMAIO.parseInt with 0 passed in, and it replaces any
      // default for the same key.
      Integer level = new Integer( RMAIO.parseInt(value.toString(),0) );
      debugFlags.put(key, level);
    }


  }

  private Logger()
  {
  }

  public static boolean checkFlag( String flag, int level )
  {
    if (flag == null) return false;

    Object value = debugFlags.get(flag);

    if (value == null) return false;

    if (value instanceof Integer)
    {
      // The test is strictly greater than: a level of 5 passes checkFlag(flag, 4) but fails
      // checkFlag(flag, 5).
      return(((Integer)value).intValue() > level);
    }

    return false;
  }

  public static boolean canDebug( String flag )
  {
    // So a flag needs a level of 10 or more for debugging.
    return checkFlag(flag,9);
  }

  public static Hashtable getLogTable()
  {
    // Returns a shallow copy, so callers can change the copy without changing the live flags.
    return (Hashtable)debugFlags.clone();
  }

  public static void setDebugFlag(String flag, int level)
  {
    // Null names are skipped because a Hashtable rejects null keys.
    if (flag == null) return;
    debugFlags.put(flag,new Integer(level));
  }
}
