/*
 * Copies a reach or sink analysis to a new name through the paired-data store and sets the copy's
 * source name. The model's mode is switched to the source name before the copy and to the target
 * name after it.
 */
package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelManager;
import hms.model.data.DataCache;
import hms.model.optimization.Analysis;
import hms.model.optimization.ElementKind;

import java.util.concurrent.Callable;

/**
 * This class copies an analysis to a target name and sets its source
 * name as a separately executable task.
 * 
 */
public class SetValueTask implements Callable {
	private String name;
	private String targetName;
	private ElementKind type;
	private String value;

	/**
	 * value starts null, so unless setValue is called the copy is still made but call() returns
	 * -1.
	 */
	public SetValueTask(String name, String targetName, ElementKind type) {
		this.name = name;
		this.targetName = targetName;
		this.type = type;
		this.value = null;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Apply the copy; returns 0 on success, -1 otherwise.
	 * 
	 */
	@Override
	public Integer call() {
		try {
			ModelManager model = DataCache.getModel();
			// Kinds other than REACH and SINK skip both mode changes but still reach copyAnalysis.
			if (type.equals(ElementKind.REACH)) {
				model.setMode(name, ModelManager.MODE_REACH);
			} else if (type.equals(ElementKind.SINK)) {
				model.setMode(name, ModelManager.MODE_SINK);
			}
			Analysis analysis = model.getPairedDataStore().copyAnalysis(name, targetName, type);
			int result = 0;
			// A failed copy (null analysis) and an unset value both yield -1, but the task still
			// goes on to set the target's mode either way.
			if (analysis != null && value != null) {
				analysis.setSourceName(value);
			} else {
				result = -1;
			}

			if (type.equals(ElementKind.REACH)) {
				model.setMode(targetName, ModelManager.MODE_REACH);
			} else if (type.equals(ElementKind.SINK)) {
				model.setMode(targetName, ModelManager.MODE_SINK);
			}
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
