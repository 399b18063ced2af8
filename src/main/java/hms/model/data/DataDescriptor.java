/*
 * Describes one output data series by four values: a series name, a BasinTypeNames kind, a display
 * description and a parameter id, where -1 means no parameter. A descriptor is built either
 * through the constructors and setters or from a numeric code by fromCode. fromCode fills the
 * fields from ModelSettings names, Messages text and Parameter constants. equals and hashCode both
 * cover all four fields, and toString returns the description alone.
 */
package hms.model.data;

import hec.data.Parameter;
import hms.Messages;

import java.util.Objects;

public final class DataDescriptor {
	/**
	 * Series name; null in a default or unknown-code descriptor, and equals treats two null names
	 * as matching.
	 */
	private String seriesName;
	/**
	 * Starts as BasinTypeNames.UNDEFINED; equals calls kind.equals, so this must be non-null
	 * whenever equals runs on this object.
	 */
	private BasinTypeNames kind;
	/**
	 * Parameter id taken from the hec.data.Parameter constants; -1 marks a series with no
	 * parameter, both for the default and for codes 13, 14 and 15.
	 */
	private int paramId;
	/**
	 * Defaults to the empty string rather than null; equals calls compareTo on it, so it must be
	 * non-null there as well.
	 */
	private String description;

	/**
	 * Gives the same field values that fromCode gives for an unrecognised code.
	 */
	public DataDescriptor() {
		seriesName = null;
		kind = BasinTypeNames.UNDEFINED;
		description = "";
		paramId = -1;
	}

	/**
	 * Stores each argument exactly as given, with no null or range check.
	 */
	public DataDescriptor(String seriesName, BasinTypeNames kind,
			String description, int paramId) {
		this.seriesName = seriesName;
		this.kind = kind;
		this.description = description;
		this.paramId = paramId;
	}

	/**
	 * Copies the four field references. The setters replace fields rather than change them, so
	 * later setter calls on either the copy or the original don't affect the other. A null
	 * argument throws NullPointerException.
	 */
	public DataDescriptor(DataDescriptor descriptor) {
		seriesName = descriptor.seriesName;
		kind = descriptor.kind;
		description = descriptor.description;
		paramId = descriptor.paramId;
	}

	// Builds the descriptor for a numeric data item code; unknown codes give an empty descriptor.
	public static DataDescriptor fromCode(int code) {
		// Every branch below, the final else included, assigns a fresh descriptor, so the method
		// never returns null and never hands the same instance to two callers.
		DataDescriptor descriptor = null;
		// Each branch follows one pattern: a series name from ModelSettings, a kind, a localized
		// description looked up in Messages by key, then a parameter id. Every code from 1 to 63
		// has a branch; any other value, such as 0 or a negative number, reaches the final else.
		if (code == 1) {
			descriptor = new DataDescriptor();
			// The name is read from ModelSettings when fromCode runs and is stored as a plain
			// string, so a later change in ModelSettings doesn't reach descriptors that were
			// already built.
			descriptor.setSeriesName(ModelSettings.getAuxiliaryFlowName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages
					.getMessage("PE3_D_AuxiliaryFlow"));
			// Flow series use PARAMID_FLOW, while codes 4, 10, 36, 38 to 42 and 48 to 56 use
			// PARAMID_DEPTH.
			descriptor.setParamId(Parameter.PARAMID_FLOW);
		} else if (code == 2) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getBaseflowName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages.getMessage("PE3_D_Baseflow"));
			descriptor.setParamId(Parameter.PARAMID_FLOW);
		} else if (code == 3) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getChannelLossName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages.getMessage("PE3_D_ChannelLoss"));
			descriptor.setParamId(Parameter.PARAMID_FLOW);
		} else if (code == 4) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getColdContentName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages.getMessage("PE3_D_ColdContent"));
			descriptor.setParamId(Parameter.PARAMID_DEPTH);
		} else if (code == 5) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getCombinedInflowName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages
					.getMessage("PE3_D_CombinedInflow"));
			descriptor.setParamId(Parameter.PARAMID_FLOW);
		} else if (code == 6) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getCumulativePrecipName());
			// Codes 6 and 61 to 63 are the only ones given BasinTypeNames.INST_CUM, and all four
			// carry PARAMID_PRECIP.
			descriptor.setKind(BasinTypeNames.INST_CUM);
			descriptor.setDescription(Messages
					.getMessage("PE3_D_CumulativePrecip"));
			descriptor.setParamId(Parameter.PARAMID_PRECIP);
		} else if (code == 62) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getCumulativeLossName());
			descriptor.setKind(BasinTypeNames.INST_CUM);
			descriptor.setDescription(Messages
					.getMessage("PE3_D_CumulativeLoss"));
			descriptor.setParamId(Parameter.PARAMID_PRECIP);
		} else if (code == 61) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getCumulativeExcessName());
			descriptor.setKind(BasinTypeNames.INST_CUM);
			descriptor.setDescription(Messages
					.getMessage("PE3_D_CumulativeExcess"));
			descriptor.setParamId(Parameter.PARAMID_PRECIP);
		} else if (code == 63) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getCumulativeLwassName());
			descriptor.setKind(BasinTypeNames.INST_CUM);
			descriptor.setDescription(Messages
					.getMessage("PE3_D_CumulativeLWASS"));
			descriptor.setParamId(Parameter.PARAMID_PRECIP);
		} else if (code == 7) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getDirectRunoffName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages.getMessage("PE3_D_DirectRunoff"));
			descriptor.setParamId(Parameter.PARAMID_FLOW);
		} else if (code == 8) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getDivertedFlowName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages.getMessage("PE3_D_DivertedFlow"));
			descriptor.setParamId(Parameter.PARAMID_FLOW);
		} else if (code == 9) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getIncrementalPrecipName());
			// Code 9 is the first BasinTypeNames.PER_CUM branch; the others are 12, 15, 19 to 21,
			// 43 to 53 and 57.
			descriptor.setKind(BasinTypeNames.PER_CUM);
			descriptor.setDescription(Messages
					.getMessage("PE3_D_IncrementalPrecip"));
			descriptor.setParamId(Parameter.PARAMID_PRECIP);
		} else if (code == 10) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getLiquidWaterName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages.getMessage("PE3_D_LiquidWater"));
			descriptor.setParamId(Parameter.PARAMID_DEPTH);
		} else if (code == 11) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getLocalFlowName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages.getMessage("PE3_D_LocalFlow"));
			descriptor.setParamId(Parameter.PARAMID_FLOW);
		} else if (code == 12) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getLwassName());
			descriptor.setKind(BasinTypeNames.PER_CUM);
			descriptor.setDescription(Messages.getMessage("PE3_D_LWASS"));
			descriptor.setParamId(Parameter.PARAMID_PRECIP);
		} else if (code == 13) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getSaturationFractionName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages
					.getMessage("PE3_D_SaturationFraction"));
			// Codes 13, 14 and 15 set paramId to -1, the same value the default constructor uses
			// for no parameter.
			descriptor.setParamId(-1);
		} else if (code == 14) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getSedimentConcentrationName());
			// Only codes 14 and 37 use BasinTypeNames.PER_AVER.
			descriptor.setKind(BasinTypeNames.PER_AVER);
			descriptor.setDescription(Messages
					.getMessage("PE3_D_SedimentConcentration"));
			descriptor.setParamId(-1);
		} else if (code == 15) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getSedimentLoadName());
			descriptor.setKind(BasinTypeNames.PER_CUM);
			descriptor.setDescription(Messages.getMessage("PE3_D_SedimentLoad"));
			descriptor.setParamId(-1);
		} else if (code == 16) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getObservedFlowName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages
					.getMessage("PE3_D_ObservedFlow"));
			descriptor.setParamId(Parameter.PARAMID_FLOW);
		} else if (code == 17) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getObservedStageName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages
					.getMessage("PE3_D_ObservedStage"));
			descriptor.setParamId(Parameter.PARAMID_STAGE);
		} else if (code == 18) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getOutflowName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages.getMessage("PE3_D_Outflow"));
			descriptor.setParamId(Parameter.PARAMID_FLOW);
		} else if (code == 19) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getPotentialEtName());
			descriptor.setKind(BasinTypeNames.PER_CUM);
			descriptor.setDescription(Messages.getMessage("PE3_D_PotentialEt"));
			descriptor.setParamId(Parameter.PARAMID_EVAP);
		} else if (code == 20) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getPrecipExcessName());
			descriptor.setKind(BasinTypeNames.PER_CUM);
			descriptor.setDescription(Messages.getMessage("PE3_D_PrecipExcess"));
			descriptor.setParamId(Parameter.PARAMID_PRECIP);
		} else if (code == 21) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getPrecipLossName());
			descriptor.setKind(BasinTypeNames.PER_CUM);
			descriptor.setDescription(Messages.getMessage("PE3_D_PrecipLoss"));
			descriptor.setParamId(Parameter.PARAMID_PRECIP);
		} else if (code == 22) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getReservoirAreaName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages.getMessage("PE3_D_ReservoirArea"));
			descriptor.setParamId(Parameter.PARAMID_AREARESERVOIR);
		} else if (code == 23) {
			descriptor = new DataDescriptor();
			// Codes 23, 24 and 25 all take getReservoirElevationName and PARAMID_ELEV and differ
			// only in their description key, so equals and hashCode tell them apart by description
			// alone.
			descriptor.setSeriesName(ModelSettings.getReservoirElevationName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages.getMessage("PE3_D_ReservoirElevation"));
			descriptor.setParamId(Parameter.PARAMID_ELEV);
		} else if (code == 24) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getReservoirElevationName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages.getMessage("PE3_D_ObservedReservoirElevation"));
			descriptor.setParamId(Parameter.PARAMID_ELEV);
		} else if (code == 25) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getReservoirElevationName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages.getMessage("PE3_D_ResidualReservoirElevation"));
			descriptor.setParamId(Parameter.PARAMID_ELEV);
		} else if (code == 26) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getResidualFlowName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages
					.getMessage("PE3_D_ResidualFlow"));
			descriptor.setParamId(Parameter.PARAMID_FLOW);
		} else if (code == 27) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getResidualStageName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages
					.getMessage("PE3_D_ResidualStage"));
			descriptor.setParamId(Parameter.PARAMID_STAGE);
		} else if (code == 28) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getSimulatedFlowName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages.getMessage("PE3_D_FlowSim"));
			descriptor.setParamId(Parameter.PARAMID_FLOW);
		} else if (code == 29) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getSimulatedLocalFlowName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages.getMessage("PE3_D_FlowLocalSim"));
			descriptor.setParamId(Parameter.PARAMID_FLOW);
		} else if (code == 30) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getStageName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages.getMessage("PE3_D_Stage"));
			descriptor.setParamId(Parameter.PARAMID_STAGE);
		} else if (code == 31) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getSimulatedStageName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages.getMessage("PE3_D_StageSim"));
			descriptor.setParamId(Parameter.PARAMID_STAGE);
		} else if (code == 32) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getStorageName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages.getMessage("PE3_D_Storage"));
			descriptor.setParamId(Parameter.PARAMID_STOR);
		} else if (code == 33) {
			descriptor = new DataDescriptor();
			// Codes 33 and 34 likewise share getTailwaterStageName and PARAMID_STAGE, differing
			// only in description.
			descriptor.setSeriesName(ModelSettings.getTailwaterStageName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages.getMessage("PE3_D_TailwaterStage"));
			descriptor.setParamId(Parameter.PARAMID_STAGE);
		} else if (code == 34) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getTailwaterStageName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages
					.getMessage("PE3_D_AuxTailwaterStage"));
			descriptor.setParamId(Parameter.PARAMID_STAGE);
		} else if (code == 35) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getChannelStageName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages.getMessage("PE3_D_ChannelStage"));
			descriptor.setParamId(Parameter.PARAMID_STAGE);
		} else if (code == 36) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getSweName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages.getMessage("PE3_D_SWE"));
			descriptor.setParamId(Parameter.PARAMID_DEPTH);
		} else if (code == 37) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getTemperatureName());
			descriptor.setKind(BasinTypeNames.PER_AVER);
			descriptor.setDescription(Messages.getMessage("PE3_D_Temperature"));
			descriptor.setParamId(Parameter.PARAMID_TEMP);
		} else if (code == 38) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getCanopyStorageName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages.getMessage("PE3_D_CanopyStorage"));
			descriptor.setParamId(Parameter.PARAMID_DEPTH);
		} else if (code == 39) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getSurfaceStorageName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages.getMessage("PE3_D_SurfaceStorage"));
			descriptor.setParamId(Parameter.PARAMID_DEPTH);
		} else if (code == 40) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getSoilStorageName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages.getMessage("PE3_D_SoilStorage"));
			descriptor.setParamId(Parameter.PARAMID_DEPTH);
		} else if (code == 41) {
			descriptor = new DataDescriptor();
			// Codes 41 and 42 add a numeric suffix to one shared setting name; for example, if
			// getGroundwaterStorageName returns "GW Storage", code 41 gives "GW Storage-1" and
			// code 42 gives "GW Storage-2".
			descriptor.setSeriesName(ModelSettings.getGroundwaterStorageName() + "-1");
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages.getMessage("PE3_D_GW1Storage"));
			descriptor.setParamId(Parameter.PARAMID_DEPTH);
		} else if (code == 42) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getGroundwaterStorageName() + "-2");
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages.getMessage("PE3_D_GW2Storage"));
			descriptor.setParamId(Parameter.PARAMID_DEPTH);
		} else if (code == 43) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getCanopyOverflowName());
			descriptor.setKind(BasinTypeNames.PER_CUM);
			descriptor.setDescription(Messages.getMessage("PE3_D_CanopyOverflow"));
			descriptor.setParamId(Parameter.PARAMID_PRECIP);
		} else if (code == 44) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getCanopyEtName());
			descriptor.setKind(BasinTypeNames.PER_CUM);
			descriptor.setDescription(Messages.getMessage("PE3_D_CanopyET"));
			descriptor.setParamId(Parameter.PARAMID_EVAP);
		} else if (code == 45) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getSurfaceEtName());
			descriptor.setKind(BasinTypeNames.PER_CUM);
			descriptor.setDescription(Messages.getMessage("PE3_D_SurfaceET"));
			descriptor.setParamId(Parameter.PARAMID_EVAP);
		} else if (code == 46) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getSoilEtName());
			descriptor.setKind(BasinTypeNames.PER_CUM);
			descriptor.setDescription(Messages.getMessage("PE3_D_SoilET"));
			descriptor.setParamId(Parameter.PARAMID_EVAP);
		} else if (code == 47) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getSoilInfiltrationName());
			descriptor.setKind(BasinTypeNames.PER_CUM);
			descriptor.setDescription(Messages.getMessage("PE3_D_SoilInfil"));
			descriptor.setParamId(Parameter.PARAMID_PRECIP);
		} else if (code == 48) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getSoilPercolationName());
			descriptor.setKind(BasinTypeNames.PER_CUM);
			descriptor.setDescription(Messages.getMessage("PE3_D_SoilPerc"));
			descriptor.setParamId(Parameter.PARAMID_DEPTH);
		} else if (code == 49) {
			descriptor = new DataDescriptor();
			// Codes 49 to 52 apply the same -1 and -2 suffixes to the percolation and release
			// names.
			descriptor.setSeriesName(ModelSettings.getGroundwaterPercolationName() + "-1");
			descriptor.setKind(BasinTypeNames.PER_CUM);
			descriptor.setDescription(Messages.getMessage("PE3_D_GW1Perc"));
			descriptor.setParamId(Parameter.PARAMID_DEPTH);
		} else if (code == 50) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getGroundwaterPercolationName() + "-2");
			descriptor.setKind(BasinTypeNames.PER_CUM);
			descriptor.setDescription(Messages.getMessage("PE3_D_GW2Perc"));
			descriptor.setParamId(Parameter.PARAMID_DEPTH);
		} else if (code == 51) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getGroundwaterReleaseName() + "-1");
			descriptor.setKind(BasinTypeNames.PER_CUM);
			descriptor.setDescription(Messages.getMessage("PE3_D_GW1Release"));
			descriptor.setParamId(Parameter.PARAMID_DEPTH);
		} else if (code == 52) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getGroundwaterReleaseName() + "-2");
			descriptor.setKind(BasinTypeNames.PER_CUM);
			descriptor.setDescription(Messages.getMessage("PE3_D_GW2Release"));
			descriptor.setParamId(Parameter.PARAMID_DEPTH);
		} else if (code == 53) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getRecoveredDeficitName());
			descriptor.setKind(BasinTypeNames.PER_CUM);
			descriptor.setDescription(Messages.getMessage("PE3_D_RecoveredDeficit"));
			descriptor.setParamId(Parameter.PARAMID_DEPTH);
		} else if (code == 54) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getMoistureDeficitName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages.getMessage("PE3_D_MoistureDeficit"));
			descriptor.setParamId(Parameter.PARAMID_DEPTH);
		} else if (code == 55) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getObservedSweName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages.getMessage("PE3_D_ObservedSwe"));
			descriptor.setParamId(Parameter.PARAMID_DEPTH);
		} else if (code == 56) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getResidualSweName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages.getMessage("PE3_D_ResidualSwe"));
			descriptor.setParamId(Parameter.PARAMID_DEPTH);
		} else if (code == 57) {
			descriptor = new DataDescriptor();
			// Codes 57 to 60 carry PARAMID_SED_LOAD, while the other sediment codes, 14 and 15,
			// carry -1.
			descriptor.setSeriesName(ModelSettings.getCombinedSedimentName());
			descriptor.setKind(BasinTypeNames.PER_CUM);
			descriptor.setDescription(Messages.getMessage("PE3_D_CombinedSediment"));
			descriptor.setParamId(Parameter.PARAMID_SED_LOAD);
		} else if (code == 58) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getActiveBedSedimentName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages.getMessage("PE3_D_ActiveBedSediment"));
			descriptor.setParamId(Parameter.PARAMID_SED_LOAD);
		} else if (code == 59) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getInactiveBedSedimentName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages.getMessage("PE3_D_InactiveBedSediment"));
			descriptor.setParamId(Parameter.PARAMID_SED_LOAD);
		} else if (code == 60) {
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(ModelSettings.getSuspendedSedimentName());
			descriptor.setKind(BasinTypeNames.INST_VAL);
			descriptor.setDescription(Messages.getMessage("PE3_D_SuspendedSediment"));
			descriptor.setParamId(Parameter.PARAMID_SED_LOAD);
		}  else {
			// Fallback for every code outside 1 to 63; under equals, its result matches a
			// descriptor from the no-argument constructor.
			descriptor = new DataDescriptor();
			descriptor.setSeriesName(null);
			descriptor.setKind(BasinTypeNames.UNDEFINED);
			descriptor.setDescription("");
			descriptor.setParamId(-1);
		}
		return descriptor;
	}

	/**
	 * May return null for a default or unknown-code descriptor.
	 */
	public String getSeriesName() {
		return seriesName;
	}

	/**
	 * Any value is accepted, null included; equals handles a null name.
	 */
	public void setSeriesName(String newName) {
		seriesName = newName;
	}

	public BasinTypeNames getKind() {
		return kind;
	}

	public void setKind(BasinTypeNames newKind) {
		kind = newKind;
	}

	public int getParamId() {
		return paramId;
	}

	/**
	 * -1 is the value the rest of this class uses for no parameter.
	 */
	public void setParamId(int newParamId) {
		paramId = newParamId;
	}

	/**
	 * Empty rather than null unless a caller has set it otherwise.
	 */
	public String getDescription() {
		return description;
	}

	public void setDescription(String newDescription) {
		description = newDescription;
	}

	@Override
	public boolean equals(Object obj) {
		// A null argument is unequal and never reaches the cast.
		if (obj == null) {
			return false;
		}
		try {
			// For any other type the cast throws ClassCastException, which the catch below turns
			// into the fallback result.
			DataDescriptor other = (DataDescriptor) obj;
			String otherName = other.getSeriesName();
			// Names match when both are null or when they compare to zero. The other three fields
			// must match exactly, and the first mismatch skips the remaining tests. For example,
			// codes 23 and 24 pass the name, kind and paramId tests and fail only on description.
			if ((seriesName == null ? otherName != null
					: (otherName == null || seriesName.compareTo(otherName) != 0))
					|| (!kind.equals(other.getKind()))
					|| (description.compareTo(other.getDescription()) != 0)
					|| (paramId != other.getParamId())) {
				return false;
			}
			return true;
		} catch (ClassCastException e) {
			// The class extends Object, so this is an identity test; it is false here because obj
			// is not this.
			return super.equals(obj);
		}
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields that equals compares, so equal descriptors get equal hash
		// codes; Objects.hash accepts the null series name.
		return Objects.hash(seriesName, kind, description, paramId);
	}

	@Override
	public String toString() {
		// A descriptor therefore prints as its localized text, and an undefined one prints as the
		// empty string.
		return getDescription();
	}
}
