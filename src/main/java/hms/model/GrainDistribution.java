package hms.model;

import hec.heclib.dss.HecTimeSeriesBase;

import hms.model.basin.BasinModel;
import hms.model.data.GageManager;
import hms.model.optimization.ControlModel;
import hms.model.optimization.ElementType;
import hms.util.HmsUtil;

/**
 * A compute of a basin model with a meteorologic model over the time window of a control model,
 * outside any run: the meteorologic data first, then every basin element, into a data file of
 * its own.
 */
public class GrainDistribution
{
	protected BasinModel basin;
	protected hms.model.precip.BasinModel met;
	protected ControlModel control;

	/** The gages are those the meteorologic model reads through the data cache. */
	public GrainDistribution(BasinModel basin, hms.model.precip.BasinModel met, ControlModel control, GageManager gages)
	{
		this.basin = basin;
		this.met = met;
		this.control = control;
	}

	/**
	 * basePath names the results (F part) and their file, with ".dss"; outputPath, when not
	 * empty, is the folder of that file instead of the folder of basePath. Returns 0 on success.
	 */
	public int run(String basePath, String outputPath)
	{
		if ((basin == null) || (met == null) || (control == null)) {
			return -1;
		}
		String fPart = HmsUtil.getFileName(basePath);
		String folder = (outputPath != null && outputPath.length() > 0) ? outputPath : HmsUtil.getDirectory(basePath);
		String dssFile = HmsUtil.resolvePath(folder, HmsUtil.makeSafeFileName(fPart, ".dss"));

		HecTimeSeriesBase.setDefaultFPart(fPart);
		HecTimeSeriesBase tsb = new HecTimeSeriesBase();
		tsb.setDefaultTimeWindow(control.getStartTime(), control.getEndTime());
		tsb.setDefaultInterval(control.getInterval());
		met.setTimeWindow(control.getStartTime(), control.getEndTime(), control.getInterval());
		basin.setTimeWindow(control.getStartTime(), control.getEndTime(), control.getInterval());
		basin.setMeteorologicModel(met);

		int status = met.computeAll(true, control.getEndTime(), dssFile);
		if (status == 0) {
			status = basin.compute(basin.getElements(ElementType.ALL), true, control.getEndTime(), dssFile);
		}
		return status;
	}
}
