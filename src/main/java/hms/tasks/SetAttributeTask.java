/*
 * Renames a run to the string held in attributeName and then sets that run's description to value,
 * all through the current model's data store.
 */
package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataCache;
import hms.model.optimization.Run;

import java.util.concurrent.Callable;

/**
 * This class renames a run and sets the description of the renamed run
 * as a separately executable task.
 * 
 */
public class SetAttributeTask implements Callable {
	private String name;
	private String attributeName;
	private String value;

	/**
	 * Both strings start empty, so calling call() without setAttributeName passes an empty new
	 * name to renameRun.
	 */
	public SetAttributeTask(String name) {
		this.name = name;
		this.attributeName = "";
		this.value = "";
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Apply the change; returns 0 on success, -1 otherwise.
	 * 
	 */
	@Override
	public Integer call() {
		try {
			Run source = DataCache.getModel().getDataStore().getRun(name);
			// The description is written only when renameRun returns 0; any other code gives -1,
			// and a missing source run leaves source null, which is caught and also gives -1.
			if (DataCache.getModel().getDataStore().renameRun(source.getName(), attributeName) == 0) {
				DataCache.getModel().getDataStore().getRun(attributeName).setDescription(value);
				return new Integer(0);
			} else {
				return new Integer(-1);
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
