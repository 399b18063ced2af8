package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelManager;
import hms.model.data.DataCache;

import java.util.concurrent.Callable;

/**
 * This class sets the basin mode for a path on the current model as a
 * separately executable task.
 * 
 */
public class QueryTask implements Callable {
	private String pathName;

	public QueryTask(String pathName) {
		this.pathName = pathName;
	}

	/**
	 * Set the mode; returns its result, or -1 on failure.
	 * 
	 */
	@Override
	public Integer call() {
		// The setMode result is passed through unchanged. The task adds only the -1 for a thrown
		// failure.
		try {
			int result = DataCache.getModel().setMode(pathName, ModelManager.MODE_BASIN);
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
		// Reached only after a failure was reported, because the try block always returns.
		return new Integer(-1);
	}
}
