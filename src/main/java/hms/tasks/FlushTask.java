package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelManager;

import java.util.concurrent.Callable;

/**
 * This class flushes a model as a separately executable task.
 * 
 */
public class FlushTask implements Callable {
	private ModelManager model;

	public FlushTask(ModelManager model) {
		this.model = model;
	}

	/**
	 * Flush the model; returns 0, or -1 on failure.
	 * 
	 */
	@Override
	public Integer call() {
		try {
			// A null model throws here and is returned as -1 after the error is reported.
			model.runAll();
			return new Integer(0);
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
