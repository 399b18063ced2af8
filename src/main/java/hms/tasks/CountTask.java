/*
 * Calls runAll on the given ModelManager and returns its int result unchanged, or -1 after
 * reporting any exception or error to the display list.
 */
package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelManager;

import java.util.concurrent.Callable;

public class CountTask implements Callable {
	/**
	 * There is no fallback to DataCache: a null model throws inside call, which then returns -1. A
	 * -1 from runAll itself looks the same as a failure.
	 */
	private ModelManager model;
	
	public CountTask(ModelManager model) {
		this.model = model;
	}
	
	@Override
	public Integer call() {
		try {
			int result = model.runAll();
			return new Integer(result);
		}
		catch (Exception e) {
			ErrorProcessor.notifyError(
				10000, 
				null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST
			);
			e.printStackTrace();
			return new Integer(-1);
		}
		catch (Error e) {
			ErrorProcessor.notifyError(
				10000, 
				null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST
			);
			e.printStackTrace();
			return new Integer(-1);
		}
	}
}
