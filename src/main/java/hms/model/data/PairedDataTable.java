package hms.model.data;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecPairedData;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.util.HmsUtil;
import hms.util.ParameterEntry;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A paired data table of the project: x values and y values of one curve, such as a
 * storage-outflow function, kept in a data file under a pathname and listed in the project's
 * paired data file. AnnualPattern and TimePattern are tables whose x values are times.
 */
public class PairedDataTable extends RecordManager.Item implements DssRecord
{
	protected PairedDataType type;
	protected String xUnits = "";
	protected String yUnits = "";
	/** Unit system of the values: 1 English, 2 metric, 0 not known. */
	protected int unitSystem = 0;
	/** The values, null until read from the data file or set. */
	protected double[] xValues;
	protected double[] yValues;
	protected List listeners = new ArrayList();

	public PairedDataTable(String name, PairedDataType type)
	{
		this.name = name;
		this.type = type;
		pathname = defaultPathname();
	}

	public PairedDataTable(PairedDataTable source, String newName)
	{
		this(newName, source.type);
		description = source.description;
		dssFile = source.dssFile;
		xUnits = source.xUnits;
		yUnits = source.yUnits;
		unitSystem = source.unitSystem;
		if (source.loadValues()) {
			xValues = (double[]) source.xValues.clone();
			yValues = (double[]) source.yValues.clone();
		}
		modified = true;
	}

	/** Pathname of a table: B part the name, C part the table category, F part TABLE. */
	protected String defaultPathname()
	{
		DSSPathname path = new DSSPathname();
		path.setBPart(name);
		path.setCPart(type.getCategory() == null ? "" : type.getCategory());
		path.setFPart(getFilePart());
		return path.pathname();
	}

	public void setName(String newName)
	{
		String old = name;
		name = newName;
		pathname = defaultPathname();
		setModified(true);
		HmsUtil.notifyEach(listeners, (DataObserver o) -> o.onNameChanged(old));
	}

	public void setDescription(String text)
	{
		description = (text == null) ? "" : text;
		setModified(true);
		fire();
	}

	public PairedDataType getPairedData() { return type; }
	public PairedDataType getType() { return type; }

	public HecTime getTime() { return lastModified; }
	public HecTime getLastModified() { return lastModified; }
	public HecTime getModifiedTime() { return lastModified; }
	public HecTime getTimestamp() { return lastModified; }

	public String getBaseName() { return name; }
	public String getFilePart() { return "TABLE"; }
	public String pathname() { return pathname; }
	public String getPathName() { return pathname; }
	public String getPathLabel() { return name; }
	public void setFileName(String file) { dssFile = file; }

	public boolean isDssStored()
	{
		return dssFile.length() > 0 && new File(HmsUtil.resolvePath(ModelSettings.getProjectDirectory(), dssFile)).exists();
	}

	/**
	 * Points the table at another data file; with recompute the units are read from it. The table
	 * is to be saved, but keeps its time, that of its values, as when a project copy moves them.
	 */
	public int setDssFileName(String file, boolean convertPaths, boolean recompute)
	{
		dssFile = convertPaths ? HmsUtil.resolvePath(ModelSettings.getProjectDirectory(), file) : file;
		modified = true;
		return recompute && readRecord(dssFile, true) < 0 ? -1 : 0;
	}

	/** Points the table at another record; with recompute its values are read again. Its time is kept, as above. */
	public int setPathname(String path, boolean recompute)
	{
		pathname = path;
		if (recompute) reset();
		modified = true;
		return 0;
	}

	public void store(boolean makeAbsolute, boolean recompute)
	{
		String file = HmsUtil.makeSafeFileName(DataCache.getModel().getName(), ".dss");
		if (makeAbsolute) file = HmsUtil.resolvePath(ModelSettings.getProjectDirectory(), file);
		writeRecord(file, false, false);
	}
	public int localUnitSystem() { return unitSystem; }
	public String getUnits() { return yUnits; }
	public String getXUnits() { return xUnits; }

	/** Sets the units of the x and y values; the unit system follows from the y units. */
	public void setUnits(String x, String y, boolean notify)
	{
		xUnits = x;
		yUnits = y;
		unitSystem = unitSystemOf(y);
		setModified(true);
		if (notify) HmsUtil.notifyEach(listeners, (DataObserver o) -> o.onUnitsChanged(y));
	}

	/** 1 for English units (feet, inches, CFS, acre-feet), 2 for the others. */
	static int unitSystemOf(String units)
	{
		String u = units == null ? "" : units.toUpperCase();
		if (u.length() == 0 || u.equals("UNSPECIF") || u.equals("%")) return 0;
		return (u.startsWith("FT") || u.startsWith("IN") || u.startsWith("CFS") || u.startsWith("AC")
			|| u.startsWith("MI") || u.startsWith("DEG F") || u.equals("FEET")) ? 1 : 2;
	}

	public void addListener(DataObserver l)
	{
		synchronized (listeners) {
			listeners.add(l);
		}
	}

	public void removeListener(DataObserver l)
	{
		synchronized (listeners) {
			listeners.remove(l);
		}
	}

	private void fire()
	{
		HmsUtil.notifyEach(listeners, (DataObserver o) -> o.onChanged());
	}

	/** Reads the values from the data file when not yet held; false if there are none. */
	protected boolean loadValues()
	{
		if (xValues != null) return true;
		return readRecord(dssFile, false) > 0;
	}

	/** Copies the values into x and y; returns their number, or -1 when there are none. */
	public int getValues(HecDoubleArray x, HecDoubleArray y)
	{
		if (!loadValues()) return -1;
		x.set(xValues);
		y.set(yValues);
		return xValues.length;
	}

	public int getData(HecDoubleArray x, HecDoubleArray y) { return getValues(x, y); }

	/**
	 * Replaces the values; they are written to the data file when the table is saved. Values equal
	 * to those held, or none where it holds none, leave the table as it is, unchanged and with its time.
	 */
	public void setValues(HecDoubleArray x, HecDoubleArray y)
	{
		if (!loadValues() ? x.getDoubleArray().length + y.getDoubleArray().length == 0
				: java.util.Arrays.equals(xValues, x.getDoubleArray()) && java.util.Arrays.equals(yValues, y.getDoubleArray())) return;
		xValues = x.getDoubleArray();
		yValues = y.getDoubleArray();
		setModified(true);
		fire();
	}

	public void setStationsAndElevations(HecDoubleArray stations, HecDoubleArray elevations) { setValues(stations, elevations); }

	/** Number of value pairs, 0 when there are none. */
	public int getCount() { return loadValues() ? xValues.length : 0; }

	public double getMaxX() { return (getCount() > 0) ? xValues[xValues.length - 1] : Double.NaN; }

	/**
	 * True when the x values (or, with checkY, the y values) never decrease; with strict they
	 * must increase.
	 */
	public boolean isMonotonic(boolean checkY, boolean strict)
	{
		if (!loadValues()) return false;
		double[] v = checkY ? yValues : xValues;
		for (int i = 1; i < v.length; i++) {
			if (v[i] < v[i - 1] || (strict && v[i] == v[i - 1])) return false;
		}
		return true;
	}

	/** Number of problems that stop a compute with the table: no values, or x values out of order. */
	public int validate()
	{
		if (getCount() < 2) return 1;
		return isMonotonic(false, true) ? 0 : 1;
	}

	public int countErrors() { return validate(); }
	public int validateValues() { return validate(); }

	/** A table fit for a compute whose y values also never decrease (with checkY; strictly with strict). */
	public boolean isValid(boolean checkY, boolean strict)
	{
		return validate() == 0 && (!checkY || isMonotonic(true, strict));
	}

	/** Problems with where the values are kept: 1, reported, when the data file named does not exist. */
	public int checkDestination()
	{
		if (dssFile.length() == 0 || new File(HmsUtil.resolvePath(ModelSettings.getProjectDirectory(), dssFile)).exists()) return 0;
		ErrorProcessor.notifyError(10126, new Object[] { dssFile }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		return 1;
	}

	/**
	 * Linear interpolation of y at x, clamped to the ends of the table; x and the result are in
	 * the unit system column (1 English, 2 metric), to which the table's values are converted.
	 */
	public double interpolate(double x, int column)
	{
		if (getCount() < 1) return Double.NaN;
		double[] xValues = inUnitSystem(this.xValues, xUnits, column);
		double[] yValues = inUnitSystem(this.yValues, yUnits, column);
		if (x <= xValues[0]) return yValues[0];
		for (int i = 1; i < xValues.length; i++) {
			if (x <= xValues[i]) {
				double f = (x - xValues[i - 1]) / (xValues[i] - xValues[i - 1]);
				return yValues[i - 1] + f * (yValues[i] - yValues[i - 1]);
			}
		}
		return yValues[yValues.length - 1];
	}

	/** The values in the unit system; as they are when their units belong to none or to it. */
	private static double[] inUnitSystem(double[] values, String units, int system)
	{
		TimeSeriesContainer converted = new TimeSeriesContainer();
		converted.values = (double[]) values.clone();
		converted.numberValues = values.length;
		converted.units = units;
		HecDataConversion.convertUnits(converted, system);
		return converted.values;
	}

	public double lookup(double x, int column) { return interpolate(x, column); }

	public void reset()
	{
		xValues = null;
		yValues = null;
	}

	public void close() { reset(); }

	public boolean isDefined() { return pathname.length() > 0; }

	public boolean isComplete() { return getCount() > 0 && xValues.length == yValues.length; }

	public void setFlags(boolean loadValues, boolean isFile)
	{
		if (loadValues) loadValues();
	}

	/** Reads the record from the data file; with metaOnly only the units. Returns the pairs read, or -1. */
	public int readRecord(String file, boolean metaOnly)
	{
		if (file == null || file.length() == 0) return -1;
		HecPairedData data = new HecPairedData();
		data.setDSSFileName(HmsUtil.resolvePath(ModelSettings.getProjectDirectory(), file));
		data.setPathname(pathname);
		PairedDataContainer pdc = new PairedDataContainer();
		int status = data.read(pdc);
		data.done();
		if (status != 0 || pdc.numberCurves < 1) return -1;
		xUnits = pdc.xunits;
		yUnits = pdc.yunits;
		unitSystem = unitSystemOf(yUnits);
		if (!metaOnly) {
			xValues = pdc.xOrdinates;
			yValues = pdc.yOrdinates[0];
		}
		return pdc.numberOrdinates;
	}

	public int writeRecord(String file, boolean compress, boolean shift)
	{
		return writeRecordWithUnits(file, compress, yUnits, shift);
	}

	/** Writes the values to the data file under the pathname. Returns 0, or -1 when it cannot. */
	public int writeRecordWithUnits(String file, boolean compress, String units, boolean shift)
	{
		if (!loadValues() || file == null || file.length() == 0) return -1;
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.fullName = pathname;
		pdc.fileName = HmsUtil.resolvePath(ModelSettings.getProjectDirectory(), file);
		pdc.xOrdinates = xValues;
		pdc.yOrdinates = new double[][] { yValues };
		pdc.numberOrdinates = xValues.length;
		pdc.numberCurves = 1;
		pdc.xunits = xUnits;
		pdc.yunits = units;
		HecPairedData data = new HecPairedData();
		data.setDSSFileName(pdc.fileName);
		int status = data.write(pdc);
		data.done();
		if (status == 0) dssFile = file;
		return status;
	}

	/** Adds the record's pathname to the list when it is stored in the given file. */
	public int collectRecords(List records, String dssFileName, HashMap renamed)
	{
		if (dssFile.equalsIgnoreCase(dssFileName)) {
			records.add(pathname);
			return 1;
		}
		return 0;
	}

	/** Writes the table's block of the paired data file. */
	public void printRecord(PrintWriter out)
	{
		out.println("Table: " + name);
		printCommon(out);
		out.println("     Table Type: " + type);
		out.println("     X-Units: " + xUnits);
		out.println("     Y-Units: " + yUnits);
		out.println("     DSS File: " + HmsUtil.stripBaseDirectory(dssFile));
		out.println("     Pathname: " + pathname);
		out.println("End:");
		out.println();
		modified = false;
	}

	protected boolean readEntry(ParameterEntry e)
	{
		if (e.key.equalsIgnoreCase("x-units")) xUnits = e.value;
		else if (e.key.equalsIgnoreCase("y-units")) { yUnits = e.value; unitSystem = unitSystemOf(yUnits); }
		else if (e.key.equalsIgnoreCase("dssfile")) dssFile = e.value;
		else if (e.key.equalsIgnoreCase("pathname")) pathname = e.value;
		else return false;
		return true;
	}

	public int compareTo(Object o)
	{
		return ModelSettings.getNameComparator().compare(name, ((DssRecord) o).getBaseName());
	}
}
