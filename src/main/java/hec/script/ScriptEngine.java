package hec.script;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

import org.python.core.Py;
import org.python.core.PyException;
import org.python.core.PyList;
import org.python.core.PyObject;
import org.python.core.PyString;
import org.python.core.PySystemState;
import org.python.util.PythonInterpreter;

/**
 * Compiles and runs scripts in Jython. The program's classes are on the interpreter's class path,
 * so a script can "from hec.hecmath import DSS". Each run has its own interpreter; sys.argv holds
 * the script's name and arguments.
 */
public class ScriptEngine
{
	private static ScriptEngine _engine;

	public static synchronized ScriptEngine engine()
	{
		if (_engine == null) _engine = new ScriptEngine();
		return _engine;
	}

	public static Script getNewScript()
	{
		return new Script();
	}

	/**
	 * Compiles the script to check it. A syntax error is shown to the user (at parent) with its
	 * line number less offset, the number of header lines before the script's own text.
	 */
	public boolean compile(Script script, String name, int offset, Component parent)
	{
		try {
			new PythonInterpreter().compile(script.getScript(), name);
			return true;
		}
		catch (PyException e) {
			String message = e.toString();
			if (e.match(Py.SyntaxError)) {
				PyObject line = e.value.__findattr__("lineno");
				PyObject msg = e.value.__findattr__("msg");
				message = "Syntax error in " + name + (line == null ? "" : " at line " + (line.asInt() - offset))
					+ (msg == null ? "" : ":\n" + msg);
			}
			report(parent, message, "Script Error");
			return false;
		}
	}

	/** Runs a script; returns 0, or 1 when it failed. */
	public int execute(Script script, String displayName, String name)
	{
		PythonInterpreter interpreter = interpreter(name, script.getArgs(), null);
		try {
			interpreter.exec(interpreter.compile(script.getScript(), name == null ? "<script>" : name));
			return 0;
		}
		catch (PyException e) {
			return failed(e, displayName);
		}
		finally {
			interpreter.cleanup();
		}
	}

	/**
	 * Runs a script file with the arguments and the variables given as {name, value} pairs, such
	 * as {{"HecDssVue", mainWindow}}; returns 0, or 1 when it failed.
	 */
	public int execute(String fileName, String displayName, String[] args, Object[][] variables)
	{
		PythonInterpreter interpreter = interpreter(fileName, args, variables);
		try {
			interpreter.execfile(fileName);
			return 0;
		}
		catch (PyException e) {
			return failed(e, displayName == null ? fileName : displayName);
		}
		finally {
			interpreter.cleanup();
		}
	}

	protected PythonInterpreter interpreter(String name, String[] args, Object[][] variables)
	{
		PySystemState state = new PySystemState();
		PyList argv = new PyList();
		argv.append(new PyString(name == null ? "" : name));
		for (int i = 0; args != null && i < args.length; i++) argv.append(new PyString(args[i]));
		state.argv = argv;
		PythonInterpreter interpreter = new PythonInterpreter(null, state);
		for (int i = 0; variables != null && i < variables.length; i++) {
			if (variables[i] != null && variables[i].length >= 2) interpreter.set(String.valueOf(variables[i][0]), variables[i][1]);
		}
		return interpreter;
	}

	private int failed(PyException e, String name)
	{
		if (e.match(Py.SystemExit)) {
			Object code = e.value == null || e.value == Py.None ? null : e.value.__tojava__(Integer.class);
			return code instanceof Integer ? ((Integer)code).intValue() : 0;
		}
		report(null, "Error running " + name + ":\n" + e, "Script Error");
		return 1;
	}

	protected void report(Component parent, String message, String title)
	{
		System.out.println(message);
		if (!GraphicsEnvironment.isHeadless()) JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
	}
}
