package hec.script;

import java.io.Serializable;

/**
 * The text of a Jython script and the arguments it is run with (its sys.argv after the name).
 */
public class Script implements Serializable
{
	protected String _script = "";
	protected String[] _args = new String[0];

	public String getScript()
	{
		return _script;
	}

	public void setScript(String script)
	{
		_script = script == null ? "" : script;
	}

	public String[] getArgs()
	{
		return _args;
	}

	public void setArgs(String[] args)
	{
		_args = args == null ? new String[0] : args;
	}
}
