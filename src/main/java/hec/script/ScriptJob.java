package hec.script;

import hec.model.SchedulableJob;

import java.lang.reflect.Field;

/**
 * A script run on a schedule: the script file and the workspace it runs in, with the start,
 * recurrence and user of SchedulableJob.
 */
public class ScriptJob extends SchedulableJob
{
	protected String _scriptPath;
	protected String _workspacePath;

	public ScriptJob()
	{
	}

	public ScriptJob(String name, String scriptPath, String workspacePath)
	{
		super(name);
		_scriptPath = scriptPath;
		_workspacePath = workspacePath;
	}

	public String getScriptPath()
	{
		return _scriptPath;
	}

	public String getWorkspacePath()
	{
		return _workspacePath;
	}

	public Object getFieldObject(Field f)
	{
		try {
			return f.get(this);
		}
		catch (IllegalAccessException iae) {
		}
		return super.getFieldObject(f);
	}

	public boolean setFieldObject(Field f, Object obj)
	{
		try {
			f.set(this, obj);
			return true;
		}
		catch (IllegalAccessException iae) {
		}
		catch (IllegalArgumentException iae) {
		}
		return super.setFieldObject(f, obj);
	}

	public void printInfo()
	{
		super.printInfo();
		System.out.println("script=" + _scriptPath + " workspace=" + _workspacePath);
	}
}
