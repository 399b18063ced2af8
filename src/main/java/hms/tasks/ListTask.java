package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelManager;
import hms.model.data.DataCache;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * This class loads a list of elements into a model as a separately
 * executable task. The current model is used unless another one is set.
 * 
 */
public class ListTask implements Callable {
	private List items;
	private ModelManager model;

	public ListTask(List items) {
		this.items = items;
		this.model = null;
	}

	public void setModel(ModelManager model) {
		this.model = model;
	}

	/**
	 * Load the elements; returns the load result or -1 on failure.
	 * 
	 */
	@Override
	public Integer call() {
		// Starts at 0, but every path below overwrites it with the load result or -1.
		int result = 0;

		try {
			// The fallback model is looked up on every call, so later calls follow the
			// current model.
			ModelManager target = model;
			if (target == null) {
				target = DataCache.getModel();
			}
			result = target.loadElements(items);
		} catch (Exception ex) {
			ErrorProcessor.notifyError(10000, null,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			ex.printStackTrace();
			result = -1;
		} catch (Error err) {
			ErrorProcessor.notifyError(10000, null,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			err.printStackTrace();
			result = -1;
		}

		return new Integer(result);
	}
}
