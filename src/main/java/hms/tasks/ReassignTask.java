package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelManager;
import hms.model.data.DataCache;
import hms.model.optimization.Run;

import java.util.concurrent.Callable;

/**
 * This class gives a run a new name (the project tree's rename), optionally setting a note
 * on it, as a separately executable task.
 * 
 */
public class ReassignTask implements Callable {
	private String sourceName;
	private String targetName;
	private String note;

	/**
	 * The note stays null unless setNote is called, and then the run keeps its description.
	 */
	public ReassignTask(String sourceName, String targetName) {
		this.sourceName = sourceName;
		this.targetName = targetName;
		this.note = null;
	}
	
	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * Rename the run; returns the rename result, or -1 if the source run is
	 * missing or the task failed.
	 * 
	 */
	@Override
	public Integer call() {
		try {
			Run source = DataCache.getModel().getDataStore().getRun(sourceName);
			// A missing source run reports nothing and falls through to -1.
			if (source != null) {
				ModelManager model = DataCache.getModel();
				int result = model.getDataStore().renameRun(source.getName(), targetName);
				// The note is applied only when the rename returns 0, and it is looked up by the
				// target name.
				if (result == 0 && note != null) {
					model.getDataStore().getRun(targetName).setDescription(note);
				}
				// The target mode is set whatever the rename result was.
				model.setMode(targetName, ModelManager.MODE_BASIN);
				return new Integer(result);
			}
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
