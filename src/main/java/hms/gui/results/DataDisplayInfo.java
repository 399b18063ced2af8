/*
 * Describes one result series for display and carries it through drag and drop. An instance holds
 * a numeric type code, a name, units, a label and a source, all in public mutable fields.
 * getDataFlavor builds the JVM-local flavor used to move instances within one running program.
 * typeCodeOf turns a localized series name into the numeric category that the type field holds. It
 * compares the name, ignoring case, with the message text of each known key in turn.
 */
package hms.gui.results;

import hms.Messages;

import java.awt.datatransfer.DataFlavor;

public class DataDisplayInfo
{
	/**
	 * Category code as given by the caller, stored without checks, so any int is accepted.
	 * typeCodeOf produces codes from 0 to 17 for the names it knows, so its result can be passed
	 * straight in here.
	 */
	public int type;
	/**
	 * Series name exactly as given; neither constructor trims or validates it.
	 */
	public String name;
	/**
	 * Units text. The four-argument constructor always leaves it empty; only the five-argument
	 * constructor fills it.
	 */
	public String units;
	/**
	 * Label text. In the four-argument constructor it receives the third argument, which is named
	 * un.
	 */
	public String label;
	/**
	 * Origin of the series, kept as given and not interpreted anywhere in this class.
	 */
	public String source;

	/**
	 * Short form. For example, new DataDisplayInfo(2, "Precip", "in", src) stores "in" as label
	 * and leaves units empty.
	 */
	public DataDisplayInfo(int typ, String nam, String un, String src)
	{
		this.type = typ;
		this.name = nam;
		// Units is set to the empty string here, not to un; un goes to label on the next line.
		this.units = "";
		this.label = un;
		this.source = src;
	}

	/**
	 * Full form: un1 becomes units and un2 becomes label. Neither value is copied or checked, so
	 * nulls are stored as they are.
	 */
	public DataDisplayInfo(int typ, String nam, String un1, String un2, String src)
	{
		this.type = typ;
		this.name = nam;
		this.units = un1;
		this.label = un2;
		this.source = src;
	}

	/**
	 * Builds a new DataFlavor on each call; nothing is cached. It returns null if the flavor
	 * cannot be created, so callers that register or compare flavors must handle a null result.
	 */
	public static DataFlavor getDataFlavor()
	{
		// The JVM-local object-reference MIME type moves a live object reference, not serialized
		// bytes. It therefore works only between components of the same Java process, and its
		// class parameter names this class as the representation class.
		final String mimeType = "application/x-java-jvm-local-objectref;class=hms.gui.results.DataDisplayInfo";
		DataFlavor data = null;
		try
		{
			data = new DataFlavor(mimeType);
		}
		catch (ClassNotFoundException e)
		{
			// The failure is only printed to standard output and no exception propagates; data
			// stays null and is returned as such.
			System.out.println("Could Not Create DataDisplayInfo Data Flavor");
		}
		return data;
	}


	/**
	 * Maps a series name to a display category by comparing it, ignoring case, with the localized
	 * text of each PE3_D_ message key in a fixed order; the first match wins. Example: a name
	 * equal to the PE3_D_CumulativePrecip text returns 17, while one matching PE3_D_Stage returns
	 * 1. dataName must be non-null, because equalsIgnoreCase is called on it.
	 */
	public static int typeCodeOf(String dataName)
	{
		// The starting value 0 doubles as the result for any name that matches no key.
		int typeCode = 0;
		// Each branch fetches its message text again, so a name near the end of the chain, such as
		// the sediment load key, costs one lookup per earlier branch. Groups: flows and dam
		// releases give 0, stages 1, incremental precipitation, excess, loss and LWASS 2, storage
		// 3, reservoir area 4, reservoir elevations 5, moisture deficits 6, ET terms 7,
		// infiltration, percolation and canopy overflow 8, canopy, surface, soil and GW storages
		// 9, GW percolation 10, GW release 11, temperature 12, SWE, cold content and liquid water
		// 13, saturation fraction 14, sediment concentration 15, sediment load 16, and the
		// cumulative series 17.
		if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_Outflow")))
			typeCode = 0;
		else
			if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_ObservedFlow")))
				typeCode = 0;
			else
				if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_CombinedInflow")))
					typeCode = 0;
				else
					if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_DirectRunoff")))
						typeCode = 0;
					else
						if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_AuxiliaryFlow")))
							typeCode = 0;
						else
							if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_Baseflow")))
								typeCode = 0;
							else
								if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_LocalFlow")))
									typeCode = 0;
								else
									if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_FlowLocalSim")))
										typeCode = 0;
									else
										if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_FlowSim")))
											typeCode = 0;
										else
											if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_DivertedFlow")))
												typeCode = 0;
											else
												if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_ResidualFlow")))
													typeCode = 0;
												else
													if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_ResidualFlow")))
														typeCode = 0;
													else
														if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_ChannelLoss")))
															typeCode = 0;
														else
															if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_Spillway")))
																typeCode = 0;
															else
																if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_Outlet")))
																	typeCode = 0;
																else
																	if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_Pump")))
																		typeCode = 0;
																	else
																		if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_Breach")))
																			typeCode = 0;
																		else
																			if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_DamTop")))
																				typeCode = 0;
																			else
																				if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_DamSeepage")))
																					typeCode = 0;
																				else
																					if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_Stage")))
																						typeCode = 1;
																					else
																						if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_StageSim")))
																							typeCode = 1;
																						else
																							if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_TailwaterStage")))
																								typeCode = 1;
																							else
																								if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_ChannelStage")))
																									typeCode = 1;
																								else
																									if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_ObservedStage")))
																										typeCode = 1;
																									else
																										if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_ResidualStage")))
																											typeCode = 1;
																										else
																											if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_IncrementalPrecip")))
																												typeCode = 2;
																											else
																												if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_CumulativePrecip")))
																													typeCode = 17;
																												else
																													if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_CumulativeExcess")))
																														typeCode = 17;
																													else
																														if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_CumulativeLoss")))
																															typeCode = 17;
																														else
																															if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_PrecipExcess")))
																																typeCode = 2;
																															else
																																if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_PrecipLoss")))
																																	typeCode = 2;
																																else
																																	if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_LWASS")))
																																		typeCode = 2;
																																	else
																																		if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_CumulativeLWASS")))
																																			typeCode = 17;
																																		else
																																			if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_Storage")))
																																				typeCode = 3;
																																			else
																																				if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_ReservoirArea")))
																																					typeCode = 4;
																																				else
																																					if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_ReservoirElevation")))
																																						typeCode = 5;
																																					else
																																						if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_ObservedReservoirElevation")))
																																							typeCode = 5;
																																						else
																																							if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_ResidualReservoirElevation")))
																																								typeCode = 5;
																																							else
																																								if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_MoistureDeficit")))
																																									typeCode = 6;
																																								else
																																									if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_RecoveredDeficit")))
																																										typeCode = 6;
																																									else
																																										if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_PotentialEt")))
																																											typeCode = 7;
																																										else
																																											if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_CanopyET")))
																																												typeCode = 7;
																																											else
																																												if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_SurfaceET")))
																																													typeCode = 7;
																																												else
																																													if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_SoilET")))
																																														typeCode = 7;
																																													else
																																														if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_CanopyOverflow")))
																																															typeCode = 8;
																																														else
																																															if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_SurfaceInfil")))
																																																typeCode = 8;
																																															else
																																																if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_SoilInfil")))
																																																	typeCode = 8;
																																																else
																																																	if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_SoilPerc")))
																																																		typeCode = 8;
																																																	else
																																																		if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_CanopyStorage")))
																																																			typeCode = 9;
																																																		else
																																																			if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_SurfaceStorage")))
																																																				typeCode = 9;
																																																			else
																																																				if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_SoilStorage")))
																																																					typeCode = 9;
																																																				else
																																																					if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_GW1Storage")))
																																																						typeCode = 9;
																																																					else
																																																						if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_GW2Storage")))
																																																							typeCode = 9;
																																																						else
																																																							if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_GW1Perc")))
																																																								typeCode = 10;
																																																							else
																																																								if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_GW2Perc")))
																																																									typeCode = 10;
																																																								else
																																																									if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_GW1Release")))
																																																										typeCode = 11;
																																																									else
																																																										if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_GW2Release")))
																																																											typeCode = 11;
																																																										else
																																																											if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_Temperature")))
																																																												typeCode = 12;
																																																											else
																																																												if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_SWE")))
																																																													typeCode = 13;
																																																												else
																																																													if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_ObservedSwe")))
																																																														typeCode = 13;
																																																													else
																																																														if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_ResidualSwe")))
																																																															typeCode = 13;
																																																														else
																																																															if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_ColdContent")))
																																																																typeCode = 13;
																																																															else
																																																																if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_LiquidWater")))
																																																																	typeCode = 13;
																																																																else
																																																																	if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_SaturationFraction")))
																																																																		typeCode = 14;
																																																																	else
																																																																		if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_SedimentConcentration")))
																																																																			typeCode = 15;
																																																																		else
																																																																			if (dataName.equalsIgnoreCase(Messages.getMessage("PE3_D_SedimentLoad")))
																																																																				typeCode = 16;
		// Unknown names return 0, which cannot be told apart from the flow group's code, so
		// callers cannot use the result to detect an unrecognized name.
		return typeCode;
	}
}
