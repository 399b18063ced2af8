package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.util.HmsUtil;
import hms.model.BaseModel;
import hms.model.basin.BasinModel;
import hms.model.data.OwnedItemCollection;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * This class transfers data between a file and a basin or meteorology
 * model as a separately executable task.
 * 
 */
public class ExportTask implements Callable {
	private BaseModel model;
	private File file;
	private OwnedItemCollection options;
	private boolean overwrite;

	public ExportTask(BaseModel model, File file, OwnedItemCollection options) {
		this.model = model;
		this.file = file;
		this.options = options;
		// Overwriting is off unless setOverwrite is called before the task runs.
		this.overwrite = false;
	}
	
	public void setOverwrite(boolean value) {
		this.overwrite = value;
	}

	/**
	 * Transfer the data; returns true when done, false for an unsupported
	 * model and null on failure.
	 * 
	 */
	@Override
	public Boolean call() {
		try {
			// A null model fails both instanceof tests and returns false rather than null.
			if (model instanceof BasinModel) {
				HmsUtil.importDataToBasin((BasinModel)model, file, options, overwrite);
				return new Boolean(true);
			} else if (model instanceof hms.model.precip.BasinModel) {
				HmsUtil.importDataToModel((hms.model.precip.BasinModel)model, file, options, overwrite);
				return new Boolean(true);
			}
			return new Boolean(false);
		} catch (Exception ex) {
			ErrorProcessor.notifyError(10000, null,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			ex.printStackTrace();
		} catch (Error err) {
			ErrorProcessor.notifyError(10000, null,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			err.printStackTrace();
		}
		return null;
	}
}
