package hec.hecmath;

import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecPairedData;
import hec.heclib.dss.HecTimeSeries;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

/**
 * A data file opened through DSS.open: reads records into math objects and writes them back.
 */
public class DSSFile
{
	protected final String _fileName;
	protected String _timeWindow;

	DSSFile(String fileName, String timeWindow) throws HecMathException
	{
		if (fileName == null || fileName.trim().length() == 0) throw new HecMathException("No data file name given");
		HecDataManager manager = new HecDataManager();
		if (manager.setDSSFileName(fileName, false) != 0) throw new HecMathException("Cannot open data file " + fileName);
		_fileName = manager.DSSFileName();
		manager.done();
		setTimeWindow(timeWindow);
	}

	public String getFilename()
	{
		return _fileName;
	}

	/** The window that time series are read in, such as "01JAN2000 0100, 31DEC2000 2400"; null or empty for all. */
	public void setTimeWindow(String timeWindow) throws HecMathException
	{
		if (timeWindow != null && timeWindow.trim().length() > 0 && new HecDataManager().setTimeWindow(timeWindow) != 0) {
			throw new HecMathException("Not a time window: " + timeWindow);
		}
		_timeWindow = timeWindow;
	}

	/**
	 * Reads a record: a time series (over the time window, or all of it when there is none or
	 * the D part is empty) or paired data.
	 */
	public HecMath get(String pathname) throws HecMathException
	{
		HecDataManager manager = new HecDataManager(_fileName);
		int type = manager.recordType(pathname);
		manager.done();
		if (type <= 0) type = HecDataManager.pathnameDataType(pathname);
		DataContainer dc;
		int status;
		if (type >= HecDataManager.REGULAR_TS && type < HecDataManager.PAIRED) {
			HecTimeSeries ts = new HecTimeSeries();
			ts.setDSSFileName(_fileName);
			ts.setPathname(pathname);
			if (_timeWindow != null && _timeWindow.trim().length() > 0) ts.setTimeWindow(_timeWindow);
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			status = ts.read(tsc, true);
			ts.done();
			dc = tsc;
		}
		else if (type >= HecDataManager.PAIRED && type < HecDataManager.TEXT) {
			HecPairedData pd = new HecPairedData();
			pd.setDSSFileName(_fileName);
			pd.setPathname(pathname);
			PairedDataContainer pdc = new PairedDataContainer();
			status = pd.read(pdc);
			pd.done();
			dc = pdc;
		}
		else throw new HecMathException("No time series or paired data at " + pathname + " in " + _fileName);
		if (status != 0) throw new HecMathException("Cannot read " + pathname + " from " + _fileName);
		dc.fileName = _fileName;
		return HecMath.createInstance(dc);
	}

	/** Writes the data under its pathname. */
	public void put(HecMath data) throws HecMathException
	{
		put(data.getData());
	}

	public void put(DataContainer dc) throws HecMathException
	{
		int status;
		if (dc instanceof TimeSeriesContainer) {
			HecTimeSeries ts = new HecTimeSeries();
			ts.setDSSFileName(_fileName);
			status = ts.write((TimeSeriesContainer)dc);
			ts.done();
		}
		else if (dc instanceof PairedDataContainer) {
			HecPairedData pd = new HecPairedData();
			pd.setDSSFileName(_fileName);
			status = pd.write((PairedDataContainer)dc);
			pd.done();
		}
		else throw new HecMathException("Only time series and paired data are written");
		if (status != 0) throw new HecMathException("Cannot write " + dc.fullName + " to " + _fileName);
	}

	public void write(HecMath data) throws HecMathException
	{
		put(data);
	}

	/** Lets go of the file. */
	public void close()
	{
		HecDataManager manager = new HecDataManager(_fileName);
		manager.close();
	}
}
