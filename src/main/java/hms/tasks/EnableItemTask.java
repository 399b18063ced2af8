/*
 * Finds a data set by name in the current model's data store, sets its value, marks it dirty and
 * then sets that name's mode on the model to MODE_REACH, returning setMode's result. A name with
 * no data set gives -1 with nothing changed; thrown failures are reported and also give -1.
 */
package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelManager;
import hms.model.data.DataCache;
import hms.model.optimization.DataSetListener;
import hms.model.optimization.ElementKind;

import java.util.concurrent.Callable;

public class EnableItemTask implements Callable {
	private String name;
	private String value;
	
	public EnableItemTask(String name) {
		this.name = name;
		// Defaults to an empty string, so call writes "" when setValue was never used.
		value = "";
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	@Override
	public Integer call() {
		try {
			// The cast requires the found data set to be a DataSetListener; any other type throws
			// ClassCastException, which is reported and gives -1.
			DataSetListener data = (DataSetListener) DataCache.getModel().getDataStore().findDataSet(name, ElementKind.DATA_SET);
			Integer mode;
			
			if (data == null) {
				mode = new Integer(-1);
			}
			else {
				data.setValue(value);
				data.setDirty(true);
				// The mode is only changed after the value is written and the data set is marked
				// dirty.
				mode = new Integer(DataCache.getModel().setMode(name, ModelManager.MODE_REACH));
			}
			
			return mode;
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
