package hec.script;

import java.util.Vector;

/**
 * An object of the program that scripts can be attached to: it names the types of its scriptable
 * children, the children of a type, and gives a child by name. The script browser shows them as
 * folders.
 */
public interface ScriptableObject
{
	public String getScriptableName();

	public Vector getScriptableTypes();

	public Vector getScriptableObjectsForType(String typeName);

	public ScriptableObject getScriptableObjectByName(String name);
}
