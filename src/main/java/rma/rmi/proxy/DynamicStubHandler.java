package rma.rmi.proxy;

/**
 * Readies a server process for the dynamic stubs of rma.rmi.proxy: a registry it creates takes
 * the proxy handlers bound with the servers' stubs.
 */
public class DynamicStubHandler {

	public static void init() {
		if (System.getProperty("sun.rmi.registry.registryFilter") == null)
			System.setProperty("sun.rmi.registry.registryFilter", "rma.rmi.proxy.*");
	}
}
