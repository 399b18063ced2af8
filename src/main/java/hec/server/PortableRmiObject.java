package hec.server;

import hec.lang.Logger;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.URL;
import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.RemoteServer;
import java.rmi.server.ServerCloneException;
import java.rmi.server.ServerRef;
import java.util.Vector;

import rma.rmi.proxy.DynamicRemoteStub;
import rma.rmi.server.AppTypeHolder;
import rma.rmi.server.DynamicClassLoader;
import rma.rmi.server.LimitedPortServerSocketFactory;
import rma.rmi.server.SinglePortServerSocketFactory;
import rma.util.RMAIO;

import sun.rmi.server.UnicastServerRef;

public class PortableRmiObject extends RemoteServer
{
	/**
	 * Create an RMI object on the default port 8089. The URL uses the current
	 * host's IP address.
	 */
	protected PortableRmiObject() {
		this(8089);
	}

	/**
	 * Create an RMI object on the given port. The URL uses the current host's
	 * IP address; the object is not networked until it is exported.
	 */
	protected PortableRmiObject(int port) {
		// Starts unnetworked, so wrappers added before exportServer are only stored and are
		// exported later by exportRemoteWrappers.
		setNetworked(false);
		name = "rmiobject(" + getClass().getName() + ")";
		String host = null;
		host = System.getProperty("java.rmi.server.hostname");
		try {
			if(host == null) {
				InetAddress local = InetAddress.getLocalHost();
				host = local.getHostAddress();
			}
		} catch(Exception e) {
			System.out.println("Exception trying to get LocalHost");
			System.out.println(e.getMessage() + "...." + e.toString());
			e.printStackTrace();
			host = "localhost";
		}
		this.port = port;
		stringUrl = "//" + host + ":" + this.port + "/";
		_remoteObjects = new Vector();
		// A security manager is installed only when none is present; an existing one is kept.
		if (System.getSecurityManager() == null)
			System.setSecurityManager(new HECRMISecurityManager());
		_remoteReferenceWrap = new RemoteWrapper(this);
		// Each instance copies the static factories as they stand at construction.
		csf = staticClientSocketFactory;
		ssf = staticServerSocketFactory;
	}

	public void rebindServer(String urlPrefix) {
		// The prefix replaces stringUrl entirely and the name is appended directly, so it needs a
		// trailing "/". If the export fails, this is printed and the rebind still goes ahead.
		stringUrl = urlPrefix;
		_ipUrl = getIPUrl(stringUrl);
		if (exportServer() == null)
			System.out.println("Failed to export Server on " + stringUrl);
		rebindServer();
	}
		
	/**
	 * return the url that should be used to rebind this object in the registry
	 * @return the IP based url
	 */
	protected String getIPUrl(String prefix)
	{
		// Spaces become underscores, as in rebindServer, so both URLs name the same binding.
		String suffix = name.replace(' ', '_');
		return RMAIO.getIPUrl(prefix+suffix);
	}
	
	/**
	 * Optional method to allow a different stub to be rebound within, say, a Registry
	 * @param myStub is the registered stub of this object
	 * @return the stub to use for binding...by default, just myStub
	 */
	protected Remote getClientSideProxies(Remote myStub) {
		return myStub;
	}
	
	/**
	 * Optional method to allow a different object to be used on the server side
	 * @return the object to use for server-side interactions...by default, this object
	 * @param clsLoader is the class loader for the proxy classes
	 */
	protected Remote getServerSideProxies(ClassLoader clsLoader) {
		return this;
	}
	/**
	 * Rebind the server in the registry under its name. If the rebind fails and
	 * no registry is available on the port, a registry is created first.
	 */
	protected void rebindServer() {
		Registry registry = null;
		// serverSideRemote stays this unless exportServer swapped in a server side proxy;
		// subclasses may bind a different stub.
		Remote r = getClientSideProxies(serverSideRemote);
		String boundName = name.replace(' ', '_');
		try {
			// If the first rebind fails, registry.list() throws when nothing listens on port. The
			// inner catch then creates a registry and retries. Failures of that retry are only
			// printed; this method never throws.
			Naming.rebind(stringUrl + boundName, r);
			System.out.println("rebinding to " + stringUrl + boundName);
		} catch(Exception e) {
			try {
				System.out.println("Rebind Exception: " + e.getMessage());
				try {
					registry = LocateRegistry.getRegistry(port);
					String bindings[] = registry.list();
					if(registry == null || bindings == null) {
						System.out.println("Creating registry on " + port);
						registry = LocateRegistry.createRegistry(port);
						Naming.rebind(stringUrl + boundName, r);
						System.out.println("rebinding to " + stringUrl + boundName);
					}
				} catch(Exception e2) {
					System.out.println("Creating registry on " + port);
					registry = LocateRegistry.createRegistry(port);
					Naming.rebind(stringUrl + boundName, r);
					System.out.println("rebinding to " + stringUrl + boundName);
				}
			} catch(Exception e3) {
				System.out.println("rebindServer: Exception: " + e3.getMessage());
			}
		}
	}

	private void exportRemoteWrappers() {
		// Unexported PortableRmiObjects are exported as servers, and their wrapper keeps the
		// returned stub, which is null if that export failed. All others export themselves through
		// the wrapper.
		for (int i = 0; i < _remoteObjects.size(); ++i) {
			RemoteWrapper rw = (RemoteWrapper) _remoteObjects.elementAt(i);
			Remote r = rw.getRemote();
			if (r instanceof PortableRmiObject && !rw.getExported()) {
				PortableRmiObject stub = (PortableRmiObject) r;
				stub.setNetworked(true);
				rw.setRemote(stub.exportServer());
				rw.setExported(true);
			} else { // let remote wrapper do all the work
				rw.export();
			}
		}
	}
	
	/**
	 * Export the server object of this RMI object. Unless server side security is
	 * disabled, a server side proxy object is exported in its place when one is
	 * provided. Returns null if the export fails.
	 */
	public Remote exportServer()	{
		Remote thisObject = null;
		try {
			// When server side security is on and a distinct proxy exists, the proxy is exported
			// as well. Its stub is returned and it becomes serverSideRemote, so rebindServer binds
			// the proxy.
			thisObject = exportObject(this, bindPort, csf, ssf, _ipUrl);
			if (!Boolean.getBoolean("noServerSideSecurity")) {
				Remote proxies = getServerSideProxies(_dcl);
				if (proxies != this) {
					System.out.println("exportServer: exporting server side proxy object");
					thisObject = exportObject(proxies, bindPort, csf, ssf, _ipUrl);
					serverSideRemote = proxies;
				}
			}
			// These are set only after a successful export. From then on, addRemoteWrapper exports
			// new wrappers immediately.
			_remoteReferenceWrap.setRemote(thisObject);
			_remoteReferenceWrap.setExported(true);
			setNetworked(true);
			exportRemoteWrappers();
		} catch(Exception e) {
			System.out.println("Exception with exportObject on PortableRmiObject (" + stringUrl + ")" +
				this + " Error:" + e);
			// An "object already exported" error is printed without a stack trace, but the method
			// still returns null.
			if (!e.toString().endsWith("object already exported"))
				e.printStackTrace();
			thisObject = null;
		}
		return thisObject;
	}

	/**
	 * Set the FileManager wrapper used by this object.
	 */
	public void setFileManager(RemoteWrapper rw) {
		_fmWrapper = rw;
	}

	/**
	 * return the remote reference wrapper 
	 */
	
	public RemoteWrapper getRemoteReference()
	{
		return _remoteReferenceWrap;
	}
	
	/**
	 * Add a Remote wrapper to this object. If this object is networked, the
	 * wrapper's remote object is exported as well.
	 */
	public void addRemoteWrapper(RemoteWrapper rw) {
		addRemoteWrapper(rw, csf, ssf);
	}
	public void addRemoteWrapper(RemoteWrapper rw, RMIClientSocketFactory csf, RMIServerSocketFactory ssf) {
		// When not networked, the wrapper is only stored and is exported later by exportServer.
		if (networked) {
			Remote r = rw.getRemote();
			if (r instanceof PortableRmiObject && !rw.getExported()) {
				PortableRmiObject stub = (PortableRmiObject) r;
				stub.setNetworked(true);
				rw.setRemote(stub.exportServer());
				rw.setExported(true);
			} else {
				rw.export(csf, ssf);
			}
		}
		_remoteObjects.addElement(rw);
	}

	/**
	 * Get the Name of this object.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set the Name of this object.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Get the URL path of the network backbone that supports this object, without
	 * the name.
	 */
	public String getUrl() throws RemoteException {
		return stringUrl;
	}

	/**
	 * Set the local binding port
	 * @param port
	 */
	public void setBindPort(int port)
	{
		this.bindPort = port;
	}
	/**
	 * return the local binding port
	 */
	public int getBindPort()
	{
		return this.bindPort;
	}
	/**
	 * Get the host address ( or ip address) of this object
	 */
	public String getHost() {
		StringBuffer sb = new StringBuffer();
		int start = 0;
		if (stringUrl.indexOf("//") == 0)
			start = 2;
		int end = stringUrl.indexOf(':');
		if (end == -1) {
			end = stringUrl.lastIndexOf('/');
			if (end == -1)
				end = stringUrl.length();
		}
		sb.append(stringUrl.substring(start, end));
		return sb.toString();
	}

	/**
	 * Get the host port
	 */
	public int getPort() {
		return port;
	}
	
	public void setNetworked(boolean useRegistry)
	{
		networked = useRegistry;
	}

	public boolean getNetworked()
	{
		return networked;
	}

	/**
	 * Overwritten from Object.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		try {
			// Object.clone copies field references. The copy gets its own export on the same port,
			// with the instance factories, or with none when both are null.
			PortableRmiObject obj = (PortableRmiObject)super.clone();
			obj.reexportWithFactories();
			return obj;
		} catch (RemoteException e) {
			throw new ServerCloneException("Clone failed", e);
		}
	}

	private void reexportWithFactories() throws RemoteException {
		if (csf == null && ssf == null )
			exportObject(this, bindPort);
		else
			exportObject(this, bindPort, csf, ssf);
	}	

	// non-remote interfaces
	public static Remote exportObject(Remote obj, int bindPort) throws RemoteException {
		Object[] extraArgs;
		// Only when both static factories exist are they passed along with the port; otherwise the
		// port is passed alone.
		if (staticServerSocketFactory != null && staticClientSocketFactory != null) {
			extraArgs = new Object[] { new Integer(bindPort), staticClientSocketFactory, staticServerSocketFactory};
		}
		else {
			System.out.println("exportObject:staticCsf=" + staticClientSocketFactory + 
						" staticSsf=" + staticServerSocketFactory);
			extraArgs = new Object[] { new Integer(bindPort)};
		}
		System.out.println("exporting object on " + bindPort + " bindport=" + staticBindPort);
		return createServerRef(obj, unicastRef2ClassName,
				 (extraArgs.length == 1 ? intParamTypes : socketFactoryParamTypes),
				 extraArgs, null);
	}	
	private static String unicastRefClassName = "RMAUnicastServerRef";
	private static String unicastRef2ClassName = "RMAUnicastServerRef2";
	private static String serverRefPackage = "rma.rmi.server"; 

	static {
		// The property is read once at class load, so it must be set before this class is first
		// used. This block must stay below the field initializers above, or they would undo the
		// switch.
		if (Boolean.getBoolean("hec.server.PortableRmiObject.useSunClasses")) {
			unicastRefClassName = "UnicastServerRef";
			unicastRef2ClassName = "UnicastServerRef2";
			serverRefPackage = "sun.rmi.server";
		}
	}
	
	private Remote serverSideRemote = this;

	private static Class[] intParamTypes = { int.class };
	private static Class[] intOnlyParamTypes = { int.class };
	private static Class[] socketFactoryParamTypes = { int.class, RMIClientSocketFactory.class, RMIServerSocketFactory.class };

	/**
	 * Exports the remote object to make it available to receive
	 * incoming calls using the port p.
	 *
	 *
	 * @param obj the remote object to export
	 * @param p the port to export the object on
	 * @param csf the client-side socket factory for making calls to the remote
	 * object
	 * @param ssf the server-side socket factory for receiving remote calls
	 * @return the remote object to become available to receive incoming calls
	 * @throws RemoteException if export fails
	 */
	public static Remote exportObject(Remote obj,
									  int p,
									  RMIClientSocketFactory csf,
									  RMIServerSocketFactory ssf)
		throws RemoteException
	{
		return exportObject(obj, p, csf, ssf, null);
	}

	public static DynamicClassLoader _dcl = null;

	/**
	 * beginnings code for using a Dynamic Class Loader
	 */	
	static
	{
		// Uses proxyServer.classpath or a default path. On any failure _dcl stays null, and that
		// null is what exportServer passes to getServerSideProxies.
		try {
			String clspath = System.getProperty("proxyServer.classpath");
			if (clspath == null)
				clspath = "$CWMS_EXE/jar/server.jar";
			File f = new File(RMAIO.parsePathName(clspath));
			_dcl = new DynamicClassLoader(new URL[] {f.toURL()});
		} catch (Exception e) {
			System.out.println("PortableRmiObject: error creating DynamicClassLoader "+ e);
			e.printStackTrace();
		}
	}
	
	public static Remote exportObject(Remote obj,
									  int p,
									  RMIClientSocketFactory csf,
									  RMIServerSocketFactory ssf,
									  String appType)
		throws RemoteException
	{
		// Ports of 0 or less are exported without this log line.
		if (p > 0) {
			System.out.println("exportObject: export on bind port " + p + " for " + appType);
		}
		Object[] extraArgs = new Object[] { new Integer(p), csf, ssf };
		String serverRefClass = unicastRef2ClassName;
		Class[] paramTypes = socketFactoryParamTypes;
		// Only when both factories are null is the port-only server ref used. If just one is null,
		// it is passed as null to the three-argument constructor.
		if (csf == null && ssf == null) {
			serverRefClass = unicastRefClassName;
			paramTypes = intOnlyParamTypes;
			extraArgs = new Object[] { new Integer(p) };
		}
		
		return createServerRef(obj, serverRefClass, paramTypes, extraArgs, appType);
	}
	
	/**
	 *	Create a remote server ref of the specified type and export the
	 *	specified remote object using it.
   	 */
	private static Remote createServerRef(Remote obj,
							String serverRefClassName,
							Class[] constructorParamTypes,
							Object[] constructorArgs,
							String appType)
		throws RemoteException
   	{
		ServerRef ref;

		// construct server ref class name
		String serverRefClassFullName = serverRefPackage + "." + serverRefClassName;

		// load server ref class
		Class serverRefClass;
		try {
			// Resolved by name at run time, so the package chosen in the static block applies. A
			// missing class or a non-ServerRef type becomes an ExportException.
			serverRefClass = Class.forName(serverRefClassFullName);
		} catch (ClassNotFoundException e) {
			throw new ExportException(
				"No class found for server ref type: " + serverRefClassFullName);
		}
		
		// ensure that the server ref type is a subtype of ServerRef
		if (!ServerRef.class.isAssignableFrom(serverRefClass)) {
			throw new ExportException(
				"Server ref class not instance of " +
				ServerRef.class.getName() + ": " +
				serverRefClass.getName());
		}

		// construct server ref of that type
		try {
			Constructor constructor =
				serverRefClass.getConstructor(constructorParamTypes);
			ref = (ServerRef) constructor.newInstance(constructorArgs);
			if (appType != null && ref instanceof AppTypeHolder) {
				((AppTypeHolder)ref).setAppType(appType);
			}
			// The ref is stored on the object before the export, so the object holds the ref it is
			// exported with.
			if (obj instanceof PortableRmiObject) {
				((PortableRmiObject)obj).ref = ref;
			} else if (obj instanceof DynamicRemoteStub) {
				((DynamicRemoteStub)obj).setRef(ref);
			}
		} catch (Exception e) {
			throw new ExportException(
				"Exception creating instance of server ref class: " +
				serverRefClass.getName(), e);
		}

		if (ref instanceof UnicastServerRef) {
			return ((UnicastServerRef)ref).exportObject(obj, null, false);
		} else {
			return ref.exportObject(obj, null);
		}
   	}

	public static void setStaticBindPort(int port) {
		System.out.println("setStaticBindPort:port set to " + port);
		staticBindPort = port;
	}
	protected RMIClientSocketFactory csf = null;
	protected RMIServerSocketFactory ssf = null;
	protected boolean networked;
	protected String stringUrl;
    protected String name;
	protected String _ipUrl = null;
	// keep track of objects that are maintained on the server
	protected Vector _remoteObjects;
	protected RemoteWrapper _fmWrapper;
	protected RemoteWrapper _remoteReferenceWrap;
	protected int port = 0;
	/**
	 * Copied when the object is created, so setStaticBindPort affects only objects constructed
	 * afterwards.
	 */
	protected int	bindPort = staticBindPort;

 	private static int staticBindPort = 0;
	private static RMIServerSocketFactory staticServerSocketFactory = null;
	private static RMIClientSocketFactory staticClientSocketFactory = null;
	
	static {
		// This block runs after the null initializers above because static code runs in text
		// order. Moving it above them would leave both factories null.
		staticServerSocketFactory = new SinglePortServerSocketFactory();
		staticClientSocketFactory = new LimitedPortServerSocketFactory();
		
		if (Logger.canDebug("RmiPorts"))
			LimitedPortServerSocketFactory.setDebug(true);
	}
}
