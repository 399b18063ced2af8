package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataCache;
import hms.model.precip.ElevationBandSnowModel;

import java.util.concurrent.Callable;

/**
 * Removes the elevation band band from the snow model of element name in met model path, the
 * counterpart of ValidateFieldTask. Returns 0, or -1 when anything is thrown.
 */
public class SetFieldValueTask implements Callable {
	private String path;
	private String name;
	private String band;

	public SetFieldValueTask(String path, String name, String band) {
		this.path = path;
		this.name = name;
		this.band = band;
	}

	@Override
	public Integer call() {
		try {
			// The cast fails unless the element's series is an ElevationBandSnowModel.
			ElevationBandSnowModel snow = (ElevationBandSnowModel) DataCache.getModel().openMetModel(path).
					getSubbasin(name).getSnowmeltElement();
			snow.removeBand(band);
			return new Integer(0);
		}
		catch (Exception e) {
			ErrorProcessor.notifyError(10000, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			e.printStackTrace();
			return new Integer(-1);
		}
		catch (Error e) {
			ErrorProcessor.notifyError(10000, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			e.printStackTrace();
			return new Integer(-1);
		}
	}
}
