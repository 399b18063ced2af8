package rma.rmi.proxy;

import hec.server.ControllableServerImpl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Server side handler the server exports in its own place: each call is run on the server, and
 * a call that fails is logged with the server's name before its exception goes back to the
 * client.
 */
public class AclServerProxy implements InvocationHandler {

	private final Object target;
	private final ControllableServerImpl server;

	public AclServerProxy(Object target, ControllableServerImpl server) {
		this.target = target;
		this.server = server;
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			System.out.println(server.getName() + "." + method.getName() + " failed: " + e.getTargetException());
			throw e.getTargetException();
		}
	}
}
