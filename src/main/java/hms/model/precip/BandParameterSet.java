package hms.model.precip;

import hms.ParamValue;
import hms.ParameterType2;
import hms.util.HmsUtil;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The temperature index snow parameters of a method, a subbasin or an elevation band, with the
 * names of the patterns and tables they use. An unset value leaves the value of the enclosing
 * level in force.
 */
public class BandParameterSet {
	private static final String[] VALUE_KEYS = {"Base Temperature", "Melt Rate", "Negative Melt Rate",
		"Holding Capacity", "Minimum Temperature", "Maximum Temperature", "Rain Snow Threshold", "Cover Depth",
		"Albedo Parameter", "Heat Parameter", "Liquid Water Parameter"};
	private static final ParameterType2[] VALUE_TYPES = {ParameterType2.TEMPERATURE, ParameterType2.MELT_RATE,
		ParameterType2.PRECIPITATION_RATE_PER_DAY, ParameterType2.PERCENT_CAPACITY, ParameterType2.TEMPERATURE, ParameterType2.UNDEFINED_PARAMETER,
		ParameterType2.TEMPERATURE, ParameterType2.PRECIPITATION_RATE_PER_DAY, ParameterType2.ET_COEF, ParameterType2.ET_COEF,
		ParameterType2.GROUNDMELT};
	private static final String[] NAME_KEYS = {"Melt Table", "Melt Pattern", "Accumulation Pattern", "Cover Pattern",
		"Albedo Pattern", "Accumulation Table", "Cover Table", "Albedo Table", "Heat Table"};
	private static final int BASE = 0, MELT = 1, NEGATIVE_MELT = 2, HOLDING = 3, MINIMUM = 4, MAXIMUM = 5,
		THRESHOLD = 6, COVER = 7, ALBEDO = 8, HEAT = 9, LIQUID = 10;
	private static final int MELT_TABLE = 0, MELT_PATTERN = 1, ACCUMULATION_PATTERN = 2, COVER_PATTERN = 3,
		ALBEDO_PATTERN = 4, ACCUMULATION_TABLE = 5, COVER_TABLE = 6, ALBEDO_TABLE = 7, HEAT_TABLE = 8;

	private ParamValue[] values = new ParamValue[VALUE_KEYS.length];
	private String[] names = new String[NAME_KEYS.length];
	private int layerCount;
	private List listeners = new ArrayList();
	/**
	 * The method whose parameters these are, marked modified by each change so that its model is
	 * saved; null for a subbasin's or a band's set.
	 */
	private PrecipMethod method;

	private BandParameterSet(int unitSystem) {
		for (int i = 0; i < values.length; ++i) {
			values[i] = new ParamValue(VALUE_TYPES[i], unitSystem);
		}
		for (int i = 0; i < names.length; ++i) {
			names[i] = "";
		}
	}

	public BandParameterSet(BasinElement owner) {
		this(owner.getCount());
		method = owner;
	}

	public BandParameterSet(SnowModel owner) {
		this(owner.getPrecision());
	}

	public BandParameterSet(ElevationBand owner) {
		this(owner.getPrecision());
	}

	public BandParameterSet(BandParameterSet copy, Object owner) {
		for (int i = 0; i < values.length; ++i) {
			values[i] = new ParamValue(copy.values[i]);
		}
		names = (String[]) copy.names.clone();
		layerCount = copy.layerCount;
		if (owner instanceof PrecipMethod)
			method = (PrecipMethod) owner;
	}

	public void addListener(ChangeListener2 listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public void removeListener(ChangeListener2 listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	public void dispose() {
		HmsUtil.notifyEach(listeners, (ChangeListener2 o) -> o.detach());
		listeners.clear();
	}

	/** A value, table or pattern used here changed. */
	public void refresh() {
		if (method != null)
			method.setModified(true);
		HmsUtil.notifyEach(listeners, (ChangeListener2 o) -> o.onSeriesChanged(""));
	}

	public void setPrecision(int precision) {
		for (int i = 0; i < values.length; ++i) {
			values[i].setPrecision(precision);
		}
	}

	public ParamValue getBaseTemperature() { return values[BASE]; }
	public ParamValue getMeltRate() { return values[MELT]; }
	public ParamValue getNegativeMeltRate() { return values[NEGATIVE_MELT]; }
	public ParamValue getHoldingCapacity() { return values[HOLDING]; }
	public ParamValue getMinimumTemperature() { return values[MINIMUM]; }
	public ParamValue getMaximumTemperature() { return values[MAXIMUM]; }
	public ParamValue getRainSnowThreshold() { return values[THRESHOLD]; }
	public ParamValue getCoverDepth() { return values[COVER]; }
	public ParamValue getAlbedoParameter() { return values[ALBEDO]; }
	public ParamValue getHeatParameter() { return values[HEAT]; }
	public ParamValue getLiquidWaterParameter() { return values[LIQUID]; }

	public int getLayerCount() { return layerCount; }

	public String getMeltTableName() { return names[MELT_TABLE]; }
	public String getMeltPatternName() { return names[MELT_PATTERN]; }
	public String getAccumulationPatternName() { return names[ACCUMULATION_PATTERN]; }
	public String getCoverPatternName() { return names[COVER_PATTERN]; }
	public String getAlbedoPatternName() { return names[ALBEDO_PATTERN]; }
	public String getAccumulationTableName() { return names[ACCUMULATION_TABLE]; }
	public String getCoverTableName() { return names[COVER_TABLE]; }
	public String getAlbedoTableName() { return names[ALBEDO_TABLE]; }
	public String getHeatTableName() { return names[HEAT_TABLE]; }

	/*
	 * The parameters the editors set from text, in the order they show them: rain/snow threshold,
	 * base temperature, wet melt rate, the rain rate limit of the wet rate (negative melt rate), the
	 * dry melt rate coefficient (albedo parameter), the cold limit (cover depth), the cold content
	 * coefficient (heat parameter), the water capacity (holding capacity) and the fixed ground melt
	 * (liquid water parameter). Each returns the parse status.
	 */
	public int indexOfA(String text) { return parse(THRESHOLD, text); }
	public int indexOfB(String text) { return parse(BASE, text); }
	public int indexOfC(String text) { return parse(MELT, text); }
	public int indexOfD(String text) { return parse(NEGATIVE_MELT, text); }
	public int indexOfE(String text) { return parse(ALBEDO, text); }
	public int indexOfF(String text) { return parse(COVER, text); }
	public int indexOfG(String text) { return parse(HEAT, text); }
	public int indexOfH(String text) { return parse(HOLDING, text); }
	public int indexOfI(String text) { return parse(LIQUID, text); }

	/** The ground melt method: 1 the melt pattern, 2 the fixed liquid water parameter. */
	public int valueAt(int method) {
		if (layerCount != method) {
			layerCount = method;
			refresh();
		}
		return 0;
	}

	/*
	 * The two limits the editors do not set: the maximum and minimum temperature. The method gives
	 * them 10000 and 0.0; no temperature's range admits the first, so the maximum has no unit type.
	 */
	public void setUpperDefault(String text) { parse(MAXIMUM, text); }
	public void setLowerDefault(String text) { parse(MINIMUM, text); }

	private int parse(int index, String text) {
		if (values[index].toString().equalsIgnoreCase(text)) {
			return 0;
		}
		int status = values[index].parseValue(text);
		refresh();
		return status;
	}

	public void setMeltTableName(String name) { setName(MELT_TABLE, name); }
	public void setMeltPatternName(String name) { setName(MELT_PATTERN, name); }
	public void setAccumulationPatternName(String name) { setName(ACCUMULATION_PATTERN, name); }
	public void setCoverPatternName(String name) { setName(COVER_PATTERN, name); }
	public void setAlbedoPatternName(String name) { setName(ALBEDO_PATTERN, name); }
	public void setAccumulationTableName(String name) { setName(ACCUMULATION_TABLE, name); }
	public void setCoverTableName(String name) { setName(COVER_TABLE, name); }
	public void setAlbedoTableName(String name) { setName(ALBEDO_TABLE, name); }
	public void setHeatTableName(String name) { setName(HEAT_TABLE, name); }

	private void setName(int index, String name) {
		if (names[index].equals(name == null ? "" : name)) {
			return;
		}
		names[index] = name == null ? "" : name;
		refresh();
	}

	/** Writes the values and names that are set, one "Key: value" line each. */
	public void printParameters(PrintWriter out) {
		for (int i = 0; i < values.length; ++i) {
			if (values[i].isDefined()) {
				out.println("     " + VALUE_KEYS[i] + ": " + values[i].format(3));
			}
		}
		for (int i = 0; i < names.length; ++i) {
			if (names[i].length() > 0) {
				out.println("     " + NAME_KEYS[i] + ": " + names[i]);
			}
		}
		if (layerCount != 0) {
			out.println("     Layer Count: " + layerCount);
		}
	}

	/**
	 * Takes the values and names of the unprocessed entries up to the first unprocessed "End",
	 * which is left for the caller. Keys match without regard to case and blanks.
	 */
	public void applyProperties(List parameters) {
		for (Iterator it = parameters.iterator(); it.hasNext();) {
			ParameterEntry entry = (ParameterEntry) it.next();
			if (entry.processed) {
				continue;
			}
			if (entry.key.equalsIgnoreCase("End")) {
				return;
			}
			for (int i = 0; i < values.length; ++i) {
				if (entry.key.equalsIgnoreCase(VALUE_KEYS[i].replace(" ", ""))) {
					values[i].parseValue(entry.value);
					entry.processed = true;
				}
			}
			for (int i = 0; i < names.length; ++i) {
				if (entry.key.equalsIgnoreCase(NAME_KEYS[i].replace(" ", ""))) {
					names[i] = entry.value;
					entry.processed = true;
				}
			}
			if (entry.key.equalsIgnoreCase("LayerCount")) {
				layerCount = Integer.parseInt(entry.value.trim());
				entry.processed = true;
			}
		}
	}
}
