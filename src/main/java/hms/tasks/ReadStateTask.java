/*
 * Sets the named item's mode on DataCache's model to MODE_REACH and returns setMode's int result,
 * or -1 after reporting any exception or error.
 */
package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelManager;
import hms.model.data.DataCache;

import java.util.concurrent.Callable;

public class ReadStateTask implements Callable {
	private String name;
	
	public ReadStateTask(String name) {
		this.name = name;
	}
	
	@Override
	public Integer call() {
		try {
			// A -1 returned by setMode cannot be told apart from a caught failure.
			int organization = DataCache.getModel().setMode(name, ModelManager.MODE_REACH);
			return new Integer(organization);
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
