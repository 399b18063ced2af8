package hec.hecmath;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import org.python.core.Py;
import org.python.core.PyException;
import org.python.core.PyObject;
import org.python.util.PythonInterpreter;

/**
 * Runs a Jython script from the command line (HecDssVue script.py args...). The interpreter's
 * sys.argv is set by the caller through PythonInterpreter.initialize; the program's classes are
 * on its class path, so a script can "from hec.hecmath import DSS".
 */
public class ScriptLauncher
{
	protected final boolean _exitWhenDone;
	protected final String[] _args;

	/**
	 * @param exitWhenDone end the program when the script is done (once the windows it opened
	 *        are closed, if it opened any)
	 * @param args the command line; the first argument ending in ".py" is the script
	 */
	public ScriptLauncher(boolean exitWhenDone, String[] args)
	{
		_exitWhenDone = exitWhenDone;
		_args = args == null ? new String[0] : args;
	}

	/** The script file named in the arguments, or null. */
	public String getScriptFile()
	{
		for (int i = 0; i < _args.length; i++) {
			if (_args[i].toLowerCase().endsWith(".py")) return _args[i];
		}
		return null;
	}

	/** Runs the script; returns its exit status (0, or 1 when it failed). */
	public int execute()
	{
		String script = getScriptFile();
		int status = 0;
		if (script == null) {
			System.out.println("ScriptLauncher: no .py file given");
			status = 1;
		}
		else {
			PythonInterpreter interpreter = new PythonInterpreter();
			try {
				interpreter.execfile(script);
			}
			catch (PyException e) {
				if (e.match(Py.SystemExit)) {
					PyObject value = e.value == null ? null : e.value.__findattr__("code");
					Object code = value == null || value == Py.None ? null : value.__tojava__(Integer.class);
					status = code instanceof Integer ? ((Integer)code).intValue() : 0;
				}
				else {
					System.out.println("Error running " + script + ":\n" + e);
					status = 1;
				}
			}
			finally {
				interpreter.cleanup();
			}
		}
		if (!_exitWhenDone) return status;
		if (!GraphicsEnvironment.isHeadless() && openWindows()) {
			new PlotFrame().setVisible(true);
			return status;
		}
		System.exit(status);
		return status;
	}

	private static boolean openWindows()
	{
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i].isShowing()) return true;
		}
		return false;
	}
}
