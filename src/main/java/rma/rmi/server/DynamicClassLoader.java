package rma.rmi.server;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads server classes from the given jars, after those of the class path (PortableRmiObject
 * makes the servers and their server side proxies with it).
 */
public class DynamicClassLoader extends URLClassLoader {

	public DynamicClassLoader(URL[] urls) {
		super(urls, DynamicClassLoader.class.getClassLoader());
	}
}
