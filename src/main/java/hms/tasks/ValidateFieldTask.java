/*
 * Adds an elevation band to the snowmelt element of a named subbasin in the meteorologic model
 * opened from path. Returns 0 when addBand gives back a band and -1 when it gives null or anything
 * throws.
 */
package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataCache;
import hms.model.precip.ElevationBandSnowModel;

import java.util.concurrent.Callable;

public class ValidateFieldTask implements Callable {
	private String path;
	private String name;
	private String field;
	
	public ValidateFieldTask(String path, String name) {
		this.path = path;
		this.name = name;
		// An empty field makes the first call generate a band name from the snow model.
		field = "";
	}
	
	@Override
	public Integer call() {
		try {
			// Opening the meteorologic model here changes which model is open on DataCache's
			// manager; the cast requires the snowmelt element to be an ElevationBandSnowModel,
			// otherwise ClassCastException is reported and -1 returned.
			ElevationBandSnowModel snow = (ElevationBandSnowModel) DataCache.getModel().openMetModel(path).
					getSubbasin(name).getSnowmeltElement();
			// The generated name is kept for later calls
			if (field.length() < 1) {
				field = snow.generateBandName();
			}
			
			// Because the name is stored, a second call on the same task asks addBand for the same
			// band name again.
			if (snow.addBand(field) == null) {
				return new Integer(-1);
			}
			else {
				return new Integer(0);
			}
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
