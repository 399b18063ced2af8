package rma.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Finds and starts plug-ins. A plug-in names its classes in a manifest attribute whose name is
 * the plug-in key, e.g. "HecDssVuePlugin: a.b.MyPlugin"; manifests are read from the class path
 * and from the jars in the plug-in folder (the system property "PlugInDir", else "plugins" in the
 * working folder). Each class is started through its static main(Object[]) method, else a public
 * constructor taking the arguments, else its no-argument constructor.
 */
public class PlugInLoader
{
	private PlugInLoader()
	{
	}

	/**
	 * @return the plug-in objects started (a class started through main adds nothing)
	 */
	public static List loadPlugIns(String key, Object[] args)
	{
		List started = new ArrayList();
		Set classNames = new LinkedHashSet();
		ClassLoader loader = PlugInLoader.class.getClassLoader();
		try
		{
			Enumeration e = loader.getResources("META-INF/MANIFEST.MF");
			while(e.hasMoreElements())
			{
				InputStream in = ((URL)e.nextElement()).openStream();
				try
				{
					addClassNames(new Manifest(in), key, classNames);
				}
				finally
				{
					in.close();
				}
			}
		}
		catch(IOException ex)
		{
			System.out.println("PlugInLoader: error reading manifests " + ex);
		}
		File dir = new File(System.getProperty("PlugInDir", "plugins"));
		File[] jars = dir.listFiles(new WildCardFileFilter("*.jar"));
		if(jars != null && jars.length > 0)
		{
			URL[] urls = new URL[jars.length];
			for(int i = 0; i < jars.length; i++)
			{
				try
				{
					urls[i] = jars[i].toURI().toURL();
					JarFile jar = new JarFile(jars[i]);
					try
					{
						if(jar.getManifest() != null)
							addClassNames(jar.getManifest(), key, classNames);
					}
					finally
					{
						jar.close();
					}
				}
				catch(IOException ex)
				{
					System.out.println("PlugInLoader: can't read " + jars[i] + " " + ex);
				}
			}
			loader = new URLClassLoader(urls, loader);
		}
		for(Object name : classNames)
		{
			try
			{
				Object plugIn = start(Class.forName((String)name, true, loader), args);
				if(plugIn != null)
					started.add(plugIn);
			}
			catch(Throwable t)
			{
				System.out.println("PlugInLoader: can't start plug-in " + name + " " + t);
			}
		}
		return started;
	}

	private static void addClassNames(Manifest mf, String key, Set names)
	{
		String value = mf.getMainAttributes().getValue(new Attributes.Name(key));
		if(value == null)
			return;
		StringTokenizer st = new StringTokenizer(value, " ,;");
		while(st.hasMoreTokens())
			names.add(st.nextToken());
	}

	private static Object start(Class c, Object[] args) throws Exception
	{
		try
		{
			Method main = c.getMethod("main", new Class[] {Object[].class});
			if(Modifier.isStatic(main.getModifiers()))
			{
				main.invoke(null, new Object[] {args});
				return null;
			}
		}
		catch(NoSuchMethodException e)
		{
		}
		Constructor[] cons = c.getConstructors();
		for(int i = 0; i < cons.length; i++)
		{
			Class[] types = cons[i].getParameterTypes();
			if(types.length != args.length)
				continue;
			boolean fits = true;
			for(int k = 0; k < types.length && fits; k++)
				fits = args[k] == null ? !types[k].isPrimitive() : types[k].isInstance(args[k]);
			if(fits)
				return cons[i].newInstance(args);
		}
		return c.getConstructor(new Class[0]).newInstance(new Object[0]);
	}
}
