package hec.script;

import hec.model.JobTask;

import java.lang.reflect.Field;

/**
 * A scheduled script job run on the server: each run starts the scripting client program (system
 * property "ScriptClientExe") for the job's user, script and workspace.
 */
public class ServerScriptJobTask extends JobTask
{
	protected String _serverUrl;

	public ServerScriptJobTask()
	{
	}

	public ServerScriptJobTask(ScriptJob job, String serverUrl)
	{
		super(job);
		_serverUrl = serverUrl;
	}

	/** The scripting client program, or null when none is set. */
	public String getExecutable()
	{
		return System.getProperty("ScriptClientExe");
	}

	public void run()
	{
		if (isPaused()) return;
		setIsRunning(true);
		new ScriptRunnerThread(this, getName(), (ScriptJob)getJob()).start();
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
}
