package hec.script;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;

/**
 * Names a script: the label shown to the user, its name, description, file, the folder of the
 * script browser it is in (its module path) and the object it belongs to (its script id), whether
 * a button is shown for it, and its icon.
 */
public class ScriptIdentifier implements AsciiSerializable
{
	protected String _userDisplayedName = "";
	protected String _name = "";
	protected String _description = "";
	protected String _fileName = "";
	protected String _modulePath = "";
	protected String _scriptId;
	protected boolean _displayedToUser = true;
	protected boolean _fileNameOverridden;
	protected String _iconName;

	public ScriptIdentifier()
	{
	}

	public ScriptIdentifier(String userDisplayedName, String name, String description, String fileName,
		String modulePath, String scriptId, boolean displayedToUser, boolean fileNameOverridden)
	{
		_userDisplayedName = userDisplayedName;
		_name = name;
		_description = description;
		_fileName = fileName;
		_modulePath = modulePath;
		_scriptId = scriptId;
		_displayedToUser = displayedToUser;
		_fileNameOverridden = fileNameOverridden;
	}

	public ScriptIdentifier(ScriptIdentifier id)
	{
		this(id._userDisplayedName, id._name, id._description, id._fileName, id._modulePath, id._scriptId,
			id._displayedToUser, id._fileNameOverridden);
		_iconName = id._iconName;
	}

	public String getUserDisplayedName() { return _userDisplayedName; }
	public void setUserDisplayedName(String name) { _userDisplayedName = name; }
	public String getName() { return _name; }
	public void setName(String name) { _name = name; }
	public String getDescription() { return _description; }
	public void setDescription(String description) { _description = description; }
	public String getFileName() { return _fileName; }
	public void setFileName(String fileName) { _fileName = fileName; }
	public String getModulePath() { return _modulePath; }
	public void setModulePath(String modulePath) { _modulePath = modulePath; }
	public String getScriptId() { return _scriptId; }
	public void setScriptId(String scriptId) { _scriptId = scriptId; }
	public boolean isDisplayedToUser() { return _displayedToUser; }
	public void setDisplayedToUser(boolean displayed) { _displayedToUser = displayed; }
	public boolean getFileNameOverridden() { return _fileNameOverridden; }
	public void setFileNameOverridden(boolean overridden) { _fileNameOverridden = overridden; }
	public String getIconName() { return _iconName; }
	public void setIconName(String iconName) { _iconName = iconName; }

	/** The label and description as HTML, for tool tips. */
	public String getHtmlDescription()
	{
		String description = _description == null ? "" : _description.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>");
		return "<html><b>" + this + "</b>" + (description.length() > 0 ? "<br>" + description : "") + "</html>";
	}

	/** The label shown to the user, or the name when there is none. */
	public String toString()
	{
		return _userDisplayedName != null && _userDisplayedName.length() > 0 ? _userDisplayedName : _name;
	}

	/** Identifiers of the same script file are equal. */
	public boolean equals(Object o)
	{
		return o instanceof ScriptIdentifier && String.valueOf(_fileName).equals(String.valueOf(((ScriptIdentifier)o)._fileName));
	}

	public int hashCode()
	{
		return String.valueOf(_fileName).hashCode();
	}

	public Object getFieldObject(Field field)
	{
		try {
			return field.get(this);
		}
		catch (IllegalAccessException e) {
			return null;
		}
	}

	public boolean setFieldObject(Field field, Object value)
	{
		try {
			field.set(this, value);
			return true;
		}
		catch (IllegalAccessException e) {
			return false;
		}
		catch (IllegalArgumentException e) {
			return false;
		}
	}
}
