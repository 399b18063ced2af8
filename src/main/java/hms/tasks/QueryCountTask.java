package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataCache;
import hms.model.optimization.ElementKind;

import java.util.concurrent.Callable;

/**
 * This class retrieves the number of results for an element as a
 * separately executable task.
 * 
 */
public class QueryCountTask implements Callable {
	private String name;
	private ElementKind type;

	public QueryCountTask(String name, ElementKind type) {
		this.name = name;
		this.type = type;
	}

	/**
	 * Retrieve the count; returns -1 on failure.
	 * 
	 */
	@Override
	public Integer call() {
		try {
			// The count comes back unchanged. Only a thrown failure is turned into -1.
			int result = DataCache.getModel().getPairedDataStore().getResultCount(name, type);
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
