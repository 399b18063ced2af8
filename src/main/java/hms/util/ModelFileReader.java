/*
 * Fills a BasinModel from a meteorologic model file that is read as blocks of key-value records,
 * each loaded into params by HmsUtil.readKeyValueRecords. read checks that the first block is the
 * Meteorology (or Precip) header and applies it. It then sends each later block, by its first key,
 * to the gage, precipitation method, snow, evapotranspiration, zone or subbasin reader. Each
 * reader marks the entries it applies as processed; after each such block, markEnd marks the End
 * lines and, with showWarnings, the keys left unmarked are reported. The header must come first
 * because it installs the methods that later blocks fill.
 */
package hms.util;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.model.ModelManager;
import hms.model.data.Gage2;
import hms.model.data.RecordingMode;
import hms.model.precip.AbstractDssSeriesComponent;
import hms.model.precip.AbstractSeriesComponent;
import hms.model.precip.AbstractSeriesMethod;
import hms.model.precip.BasinModel;
import hms.model.precip.CompositeSubbasin;
import hms.model.precip.ElementGroup;
import hms.model.precip.ElementKind;
import hms.model.precip.EtSeriesModel;
import hms.model.precip.EvapotranspirationZone;
import hms.model.precip.FreqBasedHypPrecip;
import hms.model.precip.GageWeight;
import hms.model.precip.GroupMember;
import hms.model.precip.InverseDistanceMethod;
import hms.model.precip.M3GridMethod;
import hms.model.precip.PrecipMethod2;
import hms.model.precip.PrecipitationGage;
import hms.model.precip.ScsStormMethod;
import hms.model.precip.SnowModelType;
import hms.model.precip.SnowmeltMethod;
import hms.model.precip.SpecifiedAverageMethod;
import hms.model.precip.StandardProjectStorm2;
import hms.model.precip.StormType;
import hms.model.precip.Subbasin;
import hms.model.precip.TranspositionElement;
import hms.model.precip.ValueSeries;
import hms.model.precip.WeightedGagesMethod;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a meteorologic model file (".met"), as BasinModel.save writes it: the "Meteorology" header,
 * the gages, the blocks of the precipitation, snowmelt and evapotranspiration methods, the
 * evapotranspiration zones of older files, and one block a subbasin.
 */
public class ModelFileReader extends BaseFileReader
{
	/**
	 * The model being filled; read sets it and every block reader uses it, so one reader fills one
	 * model at a time.
	 */
	protected BasinModel model;
	protected boolean showWarnings;

	/**
	 * Fills the model from the file. Returns the number of errors found, or -1 when the file cannot
	 * be read or is not a meteorologic model file.
	 */
	public int read(ModelManager manager, String fileName, BasinModel model, boolean showWarnings)
	{
		this.model = model;
		this.showWarnings = showWarnings;
		// Reset so the count returned covers this file alone.
		errorCount = 0;
		BufferedReader in = openReader(fileName);
		if (in == null) return -1;
		try {
			// A zero count means the file holds no record at all, which is reported as not a
			// meteorologic file.
			if (HmsUtil.readKeyValueRecords(in, params, false, false) == 0) {
				ErrorProcessor.notifyError(20365, new Object[] { fileName }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			}
			param = (ParameterEntry) params.get(0);
			// The first key of the first block must be meteorology or precip, in any case;
			// otherwise the file is rejected with -1.
			if (!param.key.equalsIgnoreCase("meteorology") && !param.key.equalsIgnoreCase("precip")) {
				ErrorProcessor.notifyError(20365, new Object[] { fileName }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			}
			param.processed = true;
			readHeader();
			while (HmsUtil.readKeyValueRecords(in, params, false, false) > 0) {
				param = (ParameterEntry) params.get(0);
				param.processed = true;
				String key = param.key;
				// Snow and evapotranspiration blocks are taken only when the header installed that
				// method; with none, they fall to the last branch like an unknown block.
				if (key.equalsIgnoreCase("gage")) readGage(param.value);
				else if (key.equalsIgnoreCase("precipmethodparameters")) readPrecipMethod(model.getPrecipMethod());
				else if (key.equalsIgnoreCase("snowmethodparameters") && model.getSnowmeltMethod() != null) model.getSnowmeltMethod().attachList(params);
				else if (key.equalsIgnoreCase("evapotranspirationmethodparameters") && model.getEtMethod() != null) model.getEtMethod().attachList(params);
				else if (key.equalsIgnoreCase("evapotranspirationzone")) readZone(param.value);
				else if (key.equalsIgnoreCase("subbasin")) readSubbasin(param.value);
				else {
					// An unknown block is only noted; continue skips markEnd and the unused-key
					// report for it.
					ErrorProcessor.notifyError(20366, new Object[] { fileName, param.key + ":" + param.value }, ErrorLevel.NOTE,
						ErrorDestination.DISPLAYLIST);
					continue;
				}
				markEnd();
				if (showWarnings) reportUnusedKeywords(model);
			}
		}
		finally {
			try {
				// Also runs on the early -1 returns inside the try.
				in.close();
			}
			catch (IOException e) {
				// All records are read.
			}
		}
		return errorCount;
	}

	private void markEnd()
	{
		// End lines close every block; marking them keeps reportUnusedKeywords from listing them.
		for (int i = 0; i < params.size(); i++) {
			ParameterEntry e = (ParameterEntry) params.get(i);
			if (e.key.equalsIgnoreCase("end")) e.processed = true;
		}
	}

	private static boolean yes(String value)
	{
		// Only "yes", in any case, is true; "true", "1" or "no" give false. value must be
		// non-null.
		return value.equalsIgnoreCase("yes");
	}

	private static HecDouble number(String value)
	{
		ParamValue p = new ParamValue();
		p.setParseMode(3);
		p.parseValue(value);
		return p.getHecValue();
	}

	/** The model's settings; the methods are installed before the blocks that fill them. */
	private void readHeader()
	{
		readCommonAttributes(model);
		List basins = new ArrayList();
		// The file names no evapotranspiration method when there is none: the project's default,
		// which the model took when made, does not stay.
		model.setEtMethod(ElementKind.none);
		// Index 0 is the header entry, already marked in read; entries that are already marked are
		// skipped.
		for (int i = 1; i < params.size(); i++) {
			ParameterEntry e = (ParameterEntry) params.get(i);
			if (e.processed) continue;
			if (e.key.equalsIgnoreCase("precipitationmethod")) model.setPrecipitationMethod(StormType.fromLabel(e.value));
			else if (e.key.equalsIgnoreCase("snowmeltmethod")) model.setSnowmeltMethod(SnowmeltMethod.fromLabel(e.value));
			else if (e.key.equalsIgnoreCase("evapotranspirationmethod")) model.setEtMethod(ElementKind.fromLabel(e.value));
			else if (e.key.equalsIgnoreCase("allowetwithprecip")) model.setAllowEtWithPrecip(yes(e.value));
			else if (e.key.equalsIgnoreCase("usebasinmodel")) basins.add(e.value);
			else continue;
			e.processed = true;
		}
		model.setBasinModelNames(basins);
		markEnd();
		if (showWarnings) reportUnusedKeywords(model);
	}

	private void readGage(String name)
	{
		RecordingMode mode = RecordingMode.RECORDING;
		// addElement needs the mode, so a first pass reads the type lines. The last recognized
		// value wins, and an unrecognized one is marked but leaves RECORDING.
		for (int i = 1; i < params.size(); i++) {
			ParameterEntry e = (ParameterEntry) params.get(i);
			if (!e.key.equalsIgnoreCase("type")) continue;
			if (e.value.equalsIgnoreCase("Total Storm")) mode = RecordingMode.TOTAL_STORM;
			else if (e.value.equalsIgnoreCase("Non Recording")) mode = RecordingMode.NON_RECORDING;
			e.processed = true;
		}
		Gage2 gage = model.getElementGroup().addElement(name, mode);
		// When the gage cannot be added, its other keys stay unmarked, so they are reported as
		// unused with showWarnings.
		if (gage == null) {
			errorCount++;
			return;
		}
		for (int i = 1; i < params.size(); i++) {
			ParameterEntry e = (ParameterEntry) params.get(i);
			if (e.processed) continue;
			if (e.key.equalsIgnoreCase("gageindex")) gage.setGageIndexName(e.value);
			else if (e.key.equalsIgnoreCase("totalprecipitation")) gage.setTotalPrecipName(e.value);
			else continue;
			e.processed = true;
		}
	}

	private void readPrecipMethod(PrecipMethod2 method)
	{
		HecDoubleArray depths = new HecDoubleArray();
		List depthValues = new ArrayList();
		// Unlike the other readers, this one does not skip entries that are already marked. The
		// method's class picks the branch, and a null or other method uses no key.
		for (int i = 1; i < params.size(); i++) {
			ParameterEntry e = (ParameterEntry) params.get(i);
			String k = e.key;
			boolean used = true;
			if (method instanceof FreqBasedHypPrecip) {
				FreqBasedHypPrecip m = (FreqBasedHypPrecip) method;
				if (k.equalsIgnoreCase("exceedencefrequency")) m.setExceedenceFrequency(number(e.value));
				else if (k.equalsIgnoreCase("singlehypotheticalstormsize")) used = true;
				else if (k.equalsIgnoreCase("convertfromannualseries")) m.setConvertFromAnnual(yes(e.value));
				else if (k.equalsIgnoreCase("converttoannualseries")) m.setConvertToAnnual(yes(e.value));
				else if (k.equalsIgnoreCase("stormsize")) m.setStormSize(e.value);
				else if (k.equalsIgnoreCase("totalduration")) m.setTotalDuration(e.value);
				else if (k.equalsIgnoreCase("timeinterval")) m.setTimeInterval(e.value);
				else if (k.equalsIgnoreCase("percentofdurationbeforepeakrainfall")) m.setPercentBeforePeak(e.value);
				else if (k.equalsIgnoreCase("depth")) depthValues.add(Double.valueOf(number(e.value).value()));
				else used = false;
			}
			else if (method instanceof InverseDistanceMethod) {
				InverseDistanceMethod m = (InverseDistanceMethod) method;
				if (k.equalsIgnoreCase("setmissingdatatozero")) m.setMissingAsZero(yes(e.value));
				else if (k.equalsIgnoreCase("useindexing")) m.setUseIndexing(yes(e.value));
				else if (k.equalsIgnoreCase("searchdistance")) m.setSearchDistance(e.value);
				else used = false;
			}
			else if (method instanceof WeightedGagesMethod) {
				WeightedGagesMethod m = (WeightedGagesMethod) method;
				if (k.equalsIgnoreCase("usehec1weightingscheme")) m.setUseHec1Weighting(yes(e.value));
				else if (k.equalsIgnoreCase("setmissingdatatozero")) m.setMissingAsZero(yes(e.value));
				else if (k.equalsIgnoreCase("useindexing")) m.setUseIndexing(yes(e.value));
				else if (k.equalsIgnoreCase("allowdepthoverride")) m.setAllowDepthOverride(yes(e.value));
				else used = false;
			}
			else if (method instanceof SpecifiedAverageMethod) {
				SpecifiedAverageMethod m = (SpecifiedAverageMethod) method;
				if (k.equalsIgnoreCase("allowdepthoverride")) m.setAllowDepthOverride(yes(e.value));
				else if (k.equalsIgnoreCase("setmissingdatatozero")) m.setMissingAsZero(yes(e.value));
				else used = false;
			}
			else if (method instanceof StandardProjectStorm2) {
				StandardProjectStorm2 m = (StandardProjectStorm2) method;
				if (k.equalsIgnoreCase("indexprecipitation")) m.setIndexPrecipitation(e.value);
				else if (k.equalsIgnoreCase("stormsize")) m.setStormSize(e.value);
				else if (k.equalsIgnoreCase("useswddistribution")) m.setUseSwd(yes(e.value));
				else used = false;
			}
			else if (method instanceof ScsStormMethod) {
				ScsStormMethod m = (ScsStormMethod) method;
				if (k.equalsIgnoreCase("stormtype")) m.setStormType(SnowModelType.fromString(e.value));
				else if (k.equalsIgnoreCase("stormdepth")) m.setStormDepthFromText(e.value);
				else used = false;
			}
			else if (method instanceof M3GridMethod) {
				if (k.equalsIgnoreCase("precipgridname")) ((M3GridMethod) method).setDataName(e.value);
				else if (k.equalsIgnoreCase("timeshift")) ((M3GridMethod) method).setTimeShift((int) number(e.value).value());
				else used = false;
			}
			else used = false;
			if (used) e.processed = true;
		}
		// depthValues is filled only in the FreqBasedHypPrecip branch, so the cast below holds
		// whenever the list is non-empty.
		if (depthValues.size() > 0) {
			double[] values = new double[depthValues.size()];
			for (int i = 0; i < values.length; i++) values[i] = ((Double) depthValues.get(i)).doubleValue();
			depths.set(values);
			((FreqBasedHypPrecip) method).setDepths(depths);
		}
	}

	/** A zone of an older file; the zones are given to the subbasins that name them once all is read. */
	private void readZone(String name)
	{
		// With any other evapotranspiration method, the zone block is dropped and its keys stay
		// unmarked.
		if (!(model.getEtMethod() instanceof EtSeriesModel)) return;
		ValueSeries zone = ((EtSeriesModel) model.getEtMethod()).addSeries(name);
		if (zone == null) {
			errorCount++;
			return;
		}
		((EvapotranspirationZone) zone).parseInputs(params);
	}

	private void readSubbasin(String name)
	{
		// A later block with the same name fills the existing subbasin instead of adding a second
		// one.
		Subbasin sub = model.getSubbasin(name);
		if (sub == null) sub = model.addSubbasin(name);
		if (sub == null) {
			errorCount++;
			return;
		}
		// The precipitation element's keys come before the snow and evapotranspiration sections.
		int end = params.size();
		// Scans up to the first BeginSnow or BeginET marker, so an EtZoneName after it is not read
		// here; end stays params.size() when neither marker appears. E.g. Subbasin, Gage,
		// BeginSnow, ..., End gives end 2, so the precipitation element sees only the Gage line.
		for (int i = 1; i < params.size(); i++) {
			ParameterEntry e = (ParameterEntry) params.get(i);
			if (e.key.equalsIgnoreCase("beginsnow") || e.key.equalsIgnoreCase("beginet")) {
				end = i;
				break;
			}
			if (e.key.equalsIgnoreCase("etzonename")) {
				sub.setEtZoneName(e.value);
				e.processed = true;
			}
		}
		// subList is a view of params holding the same entry objects, so marks set through it show
		// in params for the report.
		readPrecipElement(sub.getPrecipElement(), params.subList(1, end));
		AbstractSeriesComponent snow = sub.getSnowmeltElement();
		// The snow and evapotranspiration elements get the whole block, not one section of it.
		if (snow != null) snow.setItems(params);
		AbstractDssSeriesComponent et = sub.getEtElement();
		if (et != null) et.setItems(params);
		// Marks the section markers so they are not reported as unused.
		for (int i = 1; i < params.size(); i++) {
			ParameterEntry e = (ParameterEntry) params.get(i);
			if (e.key.equalsIgnoreCase("beginsnow") || e.key.equalsIgnoreCase("endsnow")
				|| e.key.equalsIgnoreCase("beginet") || e.key.equalsIgnoreCase("endet")) e.processed = true;
		}
	}

	private void readPrecipElement(AbstractSeriesMethod element, List entries)
	{
		// node and link carry over between entries. A NodeWeight or VolumeWeight applies to the
		// last Node or Gage line before it; one with no such line before it stays unmarked.
		GroupMember node = null;
		GageWeight link = null;
		for (int i = 0; i < entries.size(); i++) {
			ParameterEntry e = (ParameterEntry) entries.get(i);
			if (e.processed) continue;
			String k = e.key;
			boolean used = true;
			if (element instanceof PrecipitationGage) {
				PrecipitationGage g = (PrecipitationGage) element;
				if (k.equalsIgnoreCase("gage")) g.setGageName(e.value);
				else if (k.equalsIgnoreCase("totalstormprecipitation")) g.setStormTotalFromString(e.value);
				else used = false;
			}
			else if (element instanceof TranspositionElement) {
				if (k.equalsIgnoreCase("transposition")) ((TranspositionElement) element).setTransposition(e.value);
				else used = false;
			}
			else if (element instanceof CompositeSubbasin) {
				CompositeSubbasin c = (CompositeSubbasin) element;
				if (k.equalsIgnoreCase("subbasinindex")) c.updateValue(number(e.value));
				else if (k.equalsIgnoreCase("gage")) link = c.getOrCreateLink(e.value);
				else if (k.equalsIgnoreCase("volumeweight") && link != null) link.setVolumeWeight(e.value);
				else if (k.equalsIgnoreCase("temporaldistributionweight") && link != null) link.setTemporalWeight(e.value);
				else used = false;
			}
			else if (element instanceof ElementGroup) {
				ElementGroup station = (ElementGroup) element;
				if (k.equalsIgnoreCase("node")) {
					node = station.getElement(e.value);
					// A node not yet in the group is created, so a repeated Node line reuses the
					// same node.
					if (node == null) node = station.createElement(e.value);
				}
				else if (k.equalsIgnoreCase("latitudedegrees") && node != null) node.getAngle().setDegrees(number(e.value).value());
				else if (k.equalsIgnoreCase("longitudedegrees") && node != null) node.getLongitude().setDegrees(number(e.value).value());
				else if (k.equalsIgnoreCase("nodeweight") && node != null) node.setWeight(e.value);
				else if (k.equalsIgnoreCase("nodeindex") && node != null) node.setIndex(e.value);
				else used = false;
			}
			else used = false;
			if (used) e.processed = true;
		}
	}
}
