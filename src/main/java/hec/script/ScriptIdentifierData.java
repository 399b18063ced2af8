package hec.script;

import java.io.Serializable;

/**
 * A script with its identifier, as copied to the clipboard by the script browser.
 */
public class ScriptIdentifierData implements Serializable
{
	protected final ScriptIdentifier _scriptIdentifier;
	protected final Script _script;

	public ScriptIdentifierData(ScriptIdentifier scriptIdentifier, Script script)
	{
		_scriptIdentifier = scriptIdentifier;
		_script = script;
	}

	public ScriptIdentifier getScriptIdentifier()
	{
		return _scriptIdentifier;
	}

	public Script getScript()
	{
		return _script;
	}
}
