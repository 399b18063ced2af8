package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelManager;
import hms.model.data.DataCache;
import hms.model.optimization.DataFile;

import java.util.concurrent.Callable;

/**
 * This class sets the element mode for a name and processes the model's
 * data file as a separately executable task.
 * 
 */
public class ProcessTask implements Callable {
	private String name;

	public ProcessTask(String name) {
		this.name = name;
	}

	/**
	 * Run the process; returns 0 on success, -1 otherwise.
	 * 
	 */
	@Override
	public Integer call() {
		try {	
			// The data file is fetched before the mode is changed, so the handler comes from that
			// reference.
			DataFile file = DataCache.getModel().getDataFiles();
			DataCache.getModel().setMode(name, ModelManager.MODE_ELEMENT);
			// The casts pick the String overload for the two null arguments. Only whether the
			// result is null matters, and the value itself is discarded.
			Object data = file.getLocation().addParameter((String) null, (String) null, true);
			if (data == null) {
				return new Integer(-1);
			} else {
				return new Integer(0);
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
