package hec.gfx2d;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * The data types (parameter and DSS type) with their line styles, axis settings and viewport
 * weights, read from "defaultLineStyles.config": the copy shipped in hec/gfx2d (location 3),
 * then the user's copy in the home directory (location 1), whose entries replace shipped ones.
 * Each type is a "DataType Begin" ... "DataType End" block of key=value lines and "Line Begin"
 * ... "Line End" blocks. Objects of a type not in the file get a type of their own.
 */
public class DataTypeFactory {
	public static final String[] DSS_TYPES = { "INST-VAL", "INST-CUM", "PER-AVER", "PER-CUM", "ALL" };
	static final String FILE_NAME = "defaultLineStyles.config";
	protected static boolean _debug = Boolean.getBoolean("DEBUG");
	private static DataTypeFactory factory = null;

	/** Data types by DataType.getLookupKey(), in file order. */
	Hashtable types = new Hashtable();
	Vector order = new Vector();
	/** Types made for objects whose type is not in the file; not saved. */
	Hashtable unlisted = new Hashtable();
	boolean loaded = false;
	/** The lines DataType hands out for types without lines of their own. */
	static final Vector SHARED_LINES = new DataType().getG2dLinesList();

	public static DataTypeFactory getFactory() {
		if (factory == null) factory = new DataTypeFactory();
		return factory;
	}

	public static void setFactory(DataTypeFactory f) {
		factory = f;
	}

	void load() {
		if (loaded) return;
		loaded = true;
		readFile();
	}

	public Vector getDataTypes() {
		load();
		return new Vector(order);
	}

	/** The data type of a plotted object, from its parameter and DSS type. */
	public DataType getDataType(G2dObject obj) {
		if (obj == null) return null;
		load();
		String parameter, dssType = "";
		if (obj instanceof TimeSeriesDataSetBase && ((TimeSeriesDataSetBase) obj)._timeSeries != null) {
			parameter = ((TimeSeriesDataSetBase) obj)._timeSeries.parameter;
			dssType = ((TimeSeriesDataSetBase) obj)._timeSeries.type;
		}
		else if (obj instanceof PairedDataSet && ((PairedDataSet) obj)._pairedData != null) {
			parameter = ((PairedDataSet) obj)._pairedData.yparameter;
			dssType = ((PairedDataSet) obj).ytype;
		}
		else {
			parameter = obj.getYAxisName();
		}
		if (parameter == null) parameter = "";
		if (dssType == null || dssType.length() == 0) dssType = "INST-VAL";
		String key = (parameter + dssType).toUpperCase();
		DataType t = (DataType) types.get(key);
		if (t == null) t = (DataType) types.get((parameter + "ALL").toUpperCase());
		if (t == null) t = (DataType) unlisted.get(key);
		if (t == null) {
			t = new DataType(parameter);
			t.setParameter(parameter);
			t.setDSSType(dssType);
			unlisted.put(key, t);
		}
		return t;
	}

	public String getFileName() {
		return System.getProperty("user.home") + File.separator + FILE_NAME;
	}

	protected BufferedWriter getFileWriter() {
		try {
			return new BufferedWriter(new FileWriter(getFileName()));
		}
		catch (IOException e) {
			System.out.println("DataTypeFactory: cannot write " + getFileName() + " " + e);
			return null;
		}
	}

	/** Reads the shipped types, then the user's. */
	protected boolean readFile() {
		InputStream in = DataTypeFactory.class.getResourceAsStream(FILE_NAME);
		if (in != null) readFile(new BufferedReader(new InputStreamReader(in)), 3);
		File f = new File(getFileName());
		if (f.exists()) {
			try {
				readFile(new BufferedReader(new FileReader(f)), 1);
			}
			catch (IOException e) {
				System.out.println("DataTypeFactory: cannot read " + f + " " + e);
			}
		}
		return true;
	}

	/** Adds the types read to the known ones, marked with the file location they came from. */
	protected void readFile(BufferedReader reader, int location) {
		if (reader == null) return;
		try {
			String line;
			DataType t = null;
			while ((line = reader.readLine()) != null) {
				String k = RMAIO.getType(line, "=").trim();
				String v = RMAIO.getParam(line, "=").trim();
				if (k.equalsIgnoreCase("DataType Begin")) t = new DataType();
				else if (t == null) continue;
				else if (k.equalsIgnoreCase("DataType End")) {
					t.setFileLocation(location);
					add(t);
					t = null;
				}
				else if (k.equalsIgnoreCase("Line Begin")) {
					G2dLineProperties p = new G2dLineProperties();
					p.readProperties(reader, "Line End");
					t.addG2dLineProperties(p);
				}
				else if (k.equals("name")) t.setName(v);
				else if (k.equals("parameter")) t.setParameter(v);
				else if (k.equals("type")) t.setDSSType(v);
				else if (k.equals("Y Axis Reversed")) t.setYAxisReversed(Boolean.valueOf(v).booleanValue());
				else if (k.equals("Default Min")) {
					t.setDefaultMinAxisValue(Double.parseDouble(v));
					t.setHasDefaultMinAxisValue(true);
				}
				else if (k.equals("Default Max")) {
					t.setDefaultMaxAxisValue(Double.parseDouble(v));
					t.setHasDefaultMaxAxisValue(true);
				}
				else if (k.equals("Viewport Weight")) {
					t.setViewportWeight(Double.parseDouble(v));
					t.setHasViewportWeight(true);
				}
			}
			reader.close();
		}
		catch (IOException | NumberFormatException e) {
			System.out.println("DataTypeFactory.readFile: " + e);
		}
		finally {
			try {
				reader.close();
			}
			catch (IOException e) {
			}
		}
	}

	void add(DataType t) {
		String key = t.getLookupKey();
		Object old = types.put(key, t);
		if (old != null) order.remove(old);
		order.add(t);
	}

	/** Saves all types to the user's file; false when it cannot be written. */
	public boolean writeFile() {
		load();
		BufferedWriter w = getFileWriter();
		if (w == null) return false;
		for (int i = 0; i < order.size(); i++) {
			DataType t = (DataType) order.get(i);
			RMAIO.fout(w, "DataType Begin");
			t.getProperties().writeProperties(w);
			String indent = PropertiesSerializer.getIndent();
			Vector lines = t.getG2dLinesList();
			for (int j = 0; lines != SHARED_LINES && j < lines.size(); j++) {
				RMAIO.fout(w, indent + "Line Begin");
				((G2dLineProperties) lines.get(j)).writeProperties(w, "Line End");
			}
			PropertiesSerializer.decrementRecursion();
			RMAIO.fout(w, "DataType End");
		}
		try {
			w.close();
		}
		catch (IOException e) {
			return false;
		}
		return true;
	}
}
