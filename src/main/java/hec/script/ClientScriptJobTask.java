/*
 * Job task built from a ScriptJob. Its run step hands the work to the Swing event thread, and its
 * field access tries reflection on this object first.
 */
package hec.script;

import hec.io.AsciiSerializable;

import java.io.Serializable;
import java.lang.reflect.Field;

import javax.swing.SwingUtilities;

public class ClientScriptJobTask extends hec.model.JobTask implements AsciiSerializable, Serializable {
	public ClientScriptJobTask(){
		super();
	}
	public ClientScriptJobTask(ScriptJob sj) {
		super(sj);
	}
	@Override
	public void run() {
		if (isPaused()) {
			return;
		}
		// A paused task returns without starting. Otherwise the task is marked running and a
		// JobTaskRunnable is queued with invokeLater, so run returns before the job executes.
		setIsRunning(true);
		Runnable runnable = new JobTaskRunnable(this);
		SwingUtilities.invokeLater(runnable);
	}

	@Override
	public Object getFieldObject(Field f) {
		// If reflective access fails, the superclass's handling is used instead.
		try {
			return f.get(this);
		}
		catch (IllegalAccessException iae) {

		}
		return super.getFieldObject(f);
	}

	@Override
	public boolean setFieldObject(Field f, Object obj) {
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
