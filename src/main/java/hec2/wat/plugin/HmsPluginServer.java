/*
 * Serves the HMS model as a plugin by forwarding each project request, through reflection, to an
 * instance of hms.WatPlugin loaded by name at construction. invokeTarget looks up a declared
 * method by its name and parameter types and calls it. It turns every lookup or call failure into
 * an InvocationTargetException, which each public method catches, logs, and turns into false, an
 * empty name, or no action. Create and open both work in an hms subfolder of the given directory,
 * remembered in _hmsDir.
 */
package hec2.wat.plugin;

import hec2.wat.model.ModelAlternative;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import rma.util.RMAIO;

public class HmsPluginServer extends AbstractJavaPluginServer {
	private Object _target;
	private Class _targetClass;

	/**
	 * Throws ReflectiveOperationException if hms.WatPlugin cannot be loaded or has no accessible
	 * no-argument constructor.
	 */
	public HmsPluginServer() throws ReflectiveOperationException {
		_targetClass = Class.forName("hms.WatPlugin");
		_target = _targetClass.getDeclaredConstructor().newInstance();
	}

	public void closeProject() {
		Object o = null;
		try {
			// Null types and null args select and call the no-argument closeProject.
			Class[] types = null;
			Object[] args = null;
			o = invokeTarget("closeProject", types, args);
		} catch (InvocationTargetException e) {
			System.out.println("closeProject:Exception " +e.getTargetException());
		}
	}

	public boolean createProject(String name, String directory, int projType,
		int loadWtype) {
			// The target's signature is (String, String, Integer), with the directory first and
			// the name second, so projType is boxed; loadWtype is not passed.
			Class[] types = new Class[] { String.class, String.class, Integer.class };
			// "C:/study" becomes "C:/study/hms".
			_hmsDir = directory + "/hms";
			Object[] args = new Object[] { _hmsDir, name, new Integer(projType) };
			boolean rv;
			try {
				rv =((Boolean)invokeTarget("createProject", types, args)).booleanValue();
			} catch (InvocationTargetException e) {
				System.out.println("createProject: Exception "+ e.getTargetException());
				return false;
			}
			return rv;
		}

	/** Opens the modelling program's window (or brings it to the front) through hms.WatPlugin. */
	public void displayApplication() {
		try {
			// launchInterface takes a ModelAlternative, so a new one built from four null
			// arguments is passed.
			invokeTarget("launchInterface", new Class[] { ModelAlternative.class },
				new Object[] { new ModelAlternative(null, null, null, null) });
		} catch (InvocationTargetException e) {
			System.out.println("displayApplication:Exception " + e.getTargetException());
		}
	}

	public String getProjectName() {
		try {
			return (String) invokeTarget("getCurrentProjectName", null, null);
		} catch (InvocationTargetException e) {
			System.out.println("getProjectName:Exception "+ e.getTargetException());
			// Failure yields an empty string, not null.
			return "";
		}
	}

	/**
	 * Both createProject and openProject set this to directory + "/hms".
	 */
	private String _hmsDir;
	public boolean openProject(String name, String directory)
	throws PluginException {
			String projectDir = "\\hms";
			_hmsDir = directory + "/hms";
			// buf[0] is used as the directory and buf[1] as the file name. The extension is
			// stripped before the call, so "Basin.hms" becomes "Basin".
			String[] buf = getExistingProject(name, _hmsDir, "*.hms");
			String nameNoExt = RMAIO.getFileNameNoExtension(buf[1]);
			System.out.println("openProject:opening " +nameNoExt + 
				" in directory "+buf[0]);
			Class[] types = new Class[] { String.class, String.class };
			Object[] args = new Object[] { buf[0], nameNoExt };
			boolean rv;
			try {
				rv = ((Boolean)invokeTarget("openProject", types, args)).booleanValue();
			} catch (InvocationTargetException e) {
				System.out.println("openProject:Exception "+ e.getTargetException());
				return false;
			}

			return rv;
	}

	/**
	 * Synchronized, so only one reflective call into the target runs at a time. A missing method
	 * prints the target's declared methods and throws with a NullPointerException as the cause.
	 * Any failure during invoke is printed and then reported as an InvocationTargetException with
	 * a null target, so callers that log getTargetException() print null in that case.
	 */
	private synchronized Object invokeTarget(String methodName, Class[] types, Object[] args)
	throws InvocationTargetException {
		Method method = null;
		try {
			// getDeclaredMethod finds only methods declared on hms.WatPlugin itself, not inherited
			// ones.
			method = _targetClass.getDeclaredMethod(methodName, types);
		} catch (SecurityException e) {
			System.out.println("invokeMethod(" +methodName + ") SecurityException " + e);
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			System.out.println("invokeMethod(" +methodName + ") NoSuchMethodException " + e);
			e.printStackTrace();
			Method[] methods = _targetClass.getDeclaredMethods();
			System.out.println("invokeMethod:available methods are:" );
			for (int i = 0; i < methods.length; i++) {
				System.out.println("\t:" +methods[i]);
			}
		}
		if (method == null) {
			throw new InvocationTargetException(
				new NullPointerException("Can't find method " + methodName), "failed to find " + methodName);
		} else {
			try {
				return method.invoke(_target, args);
			} catch (IllegalArgumentException e) {
				System.out.println("invokeMethod(" +methodName + "):IllegalArgumentException " + e);
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				System.out.println("invokeMethod(" +methodName + "):IllegalAccessException " + e);
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				// An exception thrown by the target method is logged here through its cause. The
				// caller then receives the generic failure below rather than this exception.
				System.out.println("invokeMethod(" +methodName + "):InvocationTargetException " + e.getCause());
				e.getCause().printStackTrace();
			} catch (Exception e) {
				System.out.println("invokeMethod(" +methodName + "):Exception " + e);
				e.printStackTrace();
			}
		}
		throw new InvocationTargetException(null, "failed to call " + methodName);
	}

	/**
	 * Defaults to port 1902, the port HmsPluginClient.main uses.
	 */
	public static void main(String[] args) {
		int port = getRmiPort(args, 1902);
		init(port, "hec2.wat.plugin.HmsPluginServer");
	}
}
