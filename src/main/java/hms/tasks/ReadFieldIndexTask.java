/*
 * Calls removeElement with field on a basin model and returns its int result, or -1 when no basin
 * model is found or anything throws. Model and basin name are optional: without the setters the
 * task uses DataCache's model and that model's current basin.
 */
package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelManager;
import hms.model.basin.BasinModel;
import hms.model.data.DataCache;

import java.util.concurrent.Callable;

public class ReadFieldIndexTask 
implements Callable
{
	private String field;
	private String basinName;
	private ModelManager model;
	
	public ReadFieldIndexTask(String field) {
		this.field = field;
		basinName = null;
		model = null;
	}
	
	public void setModel(ModelManager model) {
		this.model = model;
	}
	
	public void setBasinName(String basinName) {
		this.basinName = basinName;
	}
	
	@Override
	public Integer call() {
		try {
			int result;
			if (model == null) {
				// The fallback model is stored in the field, so later calls on the same task keep
				// using it.
				model = DataCache.getModel();
			}

			BasinModel selected = null;
			if (basinName == null) {
				selected = model.getBasinModel();
			}
			else {
				// Opening the named basin here also changes the model's open basin before
				// removeElement runs.
				selected = model.openBasin(basinName);
			}
			
			if (selected != null) {
				result = selected.removeElement(field);
				return new Integer(result);
			}
		}
		catch (Exception e) {
			ErrorProcessor.notifyError(
				10000, 
				null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST
			);
			e.printStackTrace();
		}
		catch (Error e) {
			ErrorProcessor.notifyError(
				10000, 
				null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST
			);
			e.printStackTrace();
		}
		
		// Reached when selected is null or after a caught failure; a -1 from removeElement itself
		// looks the same.
		return new Integer(-1);
	}
}
