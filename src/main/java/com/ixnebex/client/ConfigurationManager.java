package com.ixnebex.client;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import rma.util.RMAIO;

/**
 * This class manages various configuration information that is needed by the UI packages. A class should request a property by giving a key. the manager will search the configuration.property files for the key and value.
 */
public class ConfigurationManager 
{
    /**
     * Lock object.  Synchronizes initialization.
     */
    private final static Object lock = new Object();
    
    /**
     * Loaded configuration properties.
     */
    private static Properties properties;
    
    /**
     * Whether a browser was found to load overriding properties for.
     */
    private static boolean loaded;
    
    /**
     * Does initialization.
     */
    static
    {
        // Runs once at class initialization. If no browser exists yet, overrides are loaded later
        // through checkTryLoad.
        initialize();
    }
    
    /**
     * Private constructor that prevents instantiation. 
     * Class only provides static methods.
     */
    private ConfigurationManager()
    {
    }
        
    /**
     * Does initialization on first use of class. Loads default property file. Then attempts to load overriding property file specified by browser class package.
     */
    private static void initialize()
    {
        synchronized (lock)
        {
            // Defaults load first so that override entries with the same key replace them.
            loadDefaults();
            loadBrowserOverrides();
        }
    }
    
    /**
     * Loads default configuration properties.
     */
    private static void loadDefaults()
    {
        ClassLoader cl = ConfigurationManager.class.getClassLoader();
        String fname = "com/ixnebex/client/configuration.properties";
        InputStream is = cl.getResourceAsStream(fname);
        if (is != null)
        {
            // properties is created only here; when the default resource is absent it stays null.
            properties = new Properties();
            try
            {
                properties.load(is);
            }
            catch (IOException x)
            {
                System.out.println("IOException "+x);
                x.printStackTrace();
            }
            finally
            {
                try { is.close(); } catch (IOException x) { }
            }
        }
    }
    
    /**
     * Loads brower specific configuration properties.
     */
    private static void loadBrowserOverrides()
    {
        Browser br = Browser.getBrowser();
        if (br == null)
            return;
        // This is set before the file lookup, so a browser with no override file, or with a bad
        // package name, is never retried.
        loaded = true;
        Class<? extends Browser> c = br.getClass();
        String pname = c.getName();
        if (pname == null)
            return;
        //strip out class name to get package name
        int i = pname.lastIndexOf(".");
        if (i == -1)
            return;
        pname = pname.substring(0,i);
        //replace package delimeters with path delimeters
        pname = pname.concat("/");
        pname = pname.replace('.','/');
        //add standard file name
        pname = pname.concat("configuration.properties");
        ClassLoader cl = ConfigurationManager.class.getClassLoader();
        InputStream is = cl.getResourceAsStream(pname);
        if (is != null)
        {
            try
            {
                // Loading into the same Properties overwrites default values for matching keys.
                properties.load(is);
            }
            catch (IOException x)
            {
                System.out.println("IOException "+x);
                x.printStackTrace();
            }
            finally
            {
                try { is.close(); } catch (IOException x) { }
            }
        }
    }
        
    /**
     * Retrieves requested property as a boolean.
     * @param key key to retrieve.
     * @return boolean, of value for the key provided.
     */
	public static boolean getBoolean(String key)
    {
        checkTryLoad();
        
        if (key == null)
            return false;
        
        Object obj = properties.get(key);
        if (obj instanceof Boolean)
        {
            return ((Boolean)obj).booleanValue();
        }
        else if (obj instanceof String)
        {
            // The parsed value is cached in place as a Boolean. parseBoolean gives true only for
            // "true", ignoring case.
            Boolean val = Boolean.parseBoolean((String)obj);
            properties.put(key, val);
            return val.booleanValue();
        }
        return false;
    }
    
    /**
     * Retrieves requested property as an int.
     * @param key key to retrieve.
     * @return int, of value for the key provided. Returns def if the key doesn't exist or isn't an int.
     */
	public static int getInt(String key, int def)
    {
        checkTryLoad();

        if (key == null)
            return def;
        Object obj = properties.get(key);
        if (obj instanceof Integer)
        {
            return ((Integer)obj).intValue();
        }
        if (obj instanceof String)
        {
            // The parsed result is cached. An unparsable string caches this call's def, which
            // later calls then return whatever def they pass.
            int i = RMAIO.parseInt((String)obj, def);
            properties.put(key, new Integer(i));
            return i;
        }
        else
            return def;
    }
    
    /**
     * Retrieves a string value given a key.
     * @param key key to retrieve.
     * @return String, of value for the key provided. Returns null if there is no value.
     */
    public static String getString(String key)
    {
        checkTryLoad();
        
        if (key == null)
            return null;
        Object obj = properties.get(key);
        if (obj instanceof String)
        {
            // Values cached as Boolean or Integer by the other getters come back through toString,
            // for example "true" or "42".
            return (String)obj;
        }
        else if (obj != null)
            return obj.toString();
        else
            return null;
    }
    
    /**
     * Returns the simple class name joined with pname if that property exists, else def joined with pname.
     */
    public static String getPropertyName(String clsName, String def, String pname)
    {
        checkTryLoad();
        
        if (clsName == null)
            clsName = def;
        String end = null;
        
        // For example, clsName "a.b.Widget" with pname "icon" gives "Widget.icon" if that key
        // exists, else def + ".icon".
        int i = clsName.lastIndexOf(".");
        if (i > -1)
        {
            end = clsName.substring(i+1);
        }
        else
            end = clsName;
        
        end = end+"."+pname;
        if (properties.get(end) != null)
            return end;
        else
            return def+"."+pname;
    }
    
    /**
     * Checks if we have loaded browser properties, if not we will try to load them.
     */
    protected static void checkTryLoad()
    {
        // Overrides are retried on every lookup until a browser has been seen once.
        if (!loaded)
        {
            loadBrowserOverrides();
        }
    }
}
