package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Hms;

import java.util.concurrent.Callable;

/**
 * This class renames a project as a separately executable task.
 * 
 */
public class RenameProjectTask implements Callable {
	private String projectName;
	private String oldName;
	private String newName;

	public RenameProjectTask(String projectName, String oldName, String newName) {
		this.projectName = projectName;
		this.oldName = oldName;
		this.newName = newName;
	}

	/**
	 * Rename the project; returns the engine's result, or -1 on failure.
	 * 
	 */
	@Override
	public Integer call() {
		try {
			// The engine's result is returned unchanged. Any exception or error is reported to the
			// display list and becomes -1.
			int result = Hms.hmsEngine().renameProject(projectName, oldName, newName);
			return new Integer(result);
		} catch (Exception ex) {
			ErrorProcessor.notifyError(10000, null,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			ex.printStackTrace();
		} catch (Error err) {
			ErrorProcessor.notifyError(10000, null,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			err.printStackTrace();
		}
		return new Integer(-1);
	}
}
