package rma.rmi.proxy;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Client side handler bound in the registry around a server's stub: calls go to the stub, and
 * a call that fails to reach the server is told to the user with the given message before its
 * exception is passed on. (Remote only so that the registry accepts it.)
 */
public class NotifyUserProxy implements InvocationHandler, Serializable, Remote {

	private final Object target;
	private final String message;

	public NotifyUserProxy(Object target, String message) {
		this.target = target;
		this.message = message;
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable t = e.getTargetException();
			if (t instanceof RemoteException)
				System.out.println(message + method.getName() + ": " + t);
			throw t;
		}
	}
}
