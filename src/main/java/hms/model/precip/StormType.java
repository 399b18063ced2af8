/*
 * Storm types declared as constants, each with an ordinal taken in declaration order from a static
 * counter, a label and a gridded flag that only gridded precipitation sets. Each instance built
 * adds itself to a static registry that fromLabel searches. Equality and hash use only the
 * ordinal. Display names come from the message bundle; getLabels, getLabel and fromDisplayName map
 * between them and no precipitation plus seven other types.
 */
package hms.model.precip;

import hms.Messages;
import hms.model.data.ModelSettings;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * discrete storm type instances, each registered under its label
 */
public class StormType {
	/**
	 * Both statics must be declared above the constants: static initializers run in text order,
	 * and each constant needs the counter and the registry already set when it is built.
	 */
	private static int nextOrdinal = 0;
	private static Set registry = new HashSet();
	
	public static final StormType frequencyBased = new StormType(nextOrdinal++, "Frequency Based Hypothetical", false);
	public static final StormType standardProjectStorm = new StormType(nextOrdinal++, "Standard Project Storm", false);
	public static final StormType weightedGages = new StormType(nextOrdinal++, "Weighted Gages", false);
	public static final StormType inverseDistanceSquared = new StormType(nextOrdinal++, "Inverse Distance Squared", false);
	public static final StormType specifiedAverage = new StormType(nextOrdinal++, "Specified Average", false);
	public static final StormType griddedPrecipitation = new StormType(nextOrdinal++, "Gridded Precipitation", true);
	public static final StormType noPrecipitation = new StormType(nextOrdinal++, "No Precipitation", false);
	public static final StormType scsStorm = new StormType(nextOrdinal++, "SCS Storm", false);
	public static final StormType undefined = new StormType(nextOrdinal++, "Undefined", false);
	
	private int ordinal;
	private String label;
	private boolean gridded = false;
	
	/**
	 * The constructor is public, so more types can be made; one reusing an existing ordinal equals
	 * that type, and the registry keeps only the first.
	 */
	public StormType(int ordinal, String label, boolean gridType) {
		this.ordinal = ordinal;
		this.label = label;
		this.gridded = gridType;
		registry.add(this);
	}
	
	/**
	 * An object that is not a StormType fails the cast and falls back to Object identity, which is
	 * false for it.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) return false;
        
		try {
			StormType other = (StormType)obj;
			if (ordinal != other.ordinal) return false;
		} catch (ClassCastException excpt) {
			return super.equals(obj);
		}

		return true;
	}
	
	@Override
	public int hashCode() { return ordinal; }
	
	@Override
	public String toString() { return label; }
	
	/**
	 * @param label name of a value in the registry
	 * @return StormType that matches label, or undefined
	 */
	public static StormType fromLabel(String label) {
		// Matches the fixed label, not the display name, ignoring case; an unknown label gives
		// undefined, and a null label throws.
		Iterator iter = registry.iterator();
		while (iter.hasNext()) {
			StormType type = (StormType)iter.next();
			if (label.equalsIgnoreCase(type.label)) return type;
		}
		
		return undefined;
	}
	
	/**
	 * create a sorted list of display names, with the no precipitation name first
	 * @return Vector of display names
	 */
	public static Vector getLabels() {
		// The seven method names are sorted with the model's name comparator, then no
		// precipitation is inserted at index 0 so it stays first whatever the sort does; undefined
		// gets no entry.
		Vector result = new Vector(nextOrdinal);
		result.add(Messages.getMessage("Hyeto_Name"));
		result.add(Messages.getMessage("Gages_Name"));
		result.add(Messages.getMessage("Inverse_Name"));
		result.add(Messages.getMessage("Grid_Name"));
		result.add(Messages.getMessage("Frequency_Name"));
		result.add(Messages.getMessage("SCS_Name"));
		result.add(Messages.getMessage("SPS_Name"));
		Collections.sort(result, ModelSettings.getNameComparator());
		
		//	make sure we plug this in first
		result.add(0, Messages.getMessage("No_Precip_Name"));
		return result;
	}
		
	/**
	 * @return the display name of this instance
	 */
	public String getLabel() {
		// Starting from the no-precipitation name means noPrecipitation, undefined and any type
		// not matched below all show that name.
		String label = Messages.getMessage("No_Precip_Name");
		if (equals(StormType.frequencyBased))
			label = Messages.getMessage("Frequency_Name");
		else if (equals(StormType.griddedPrecipitation))
			label = Messages.getMessage("Grid_Name");
		else if (equals(StormType.inverseDistanceSquared))
			label = Messages.getMessage("Inverse_Name");
		else if (equals(StormType.scsStorm))
			label = Messages.getMessage("SCS_Name");
		else if (equals(StormType.specifiedAverage))
			label = Messages.getMessage("Hyeto_Name");
		else if (equals(StormType.standardProjectStorm))
			label = Messages.getMessage("SPS_Name");
		else if (equals(StormType.weightedGages))
			label = Messages.getMessage("Gages_Name");
		return label;
	}
	
	/**
	 * @param displayName set of words to use as display name
	 * @return StormType index value that matches displayName or undefined if no match is found
	 */
	public static StormType fromDisplayName(String displayName) {
		// Compares with the current bundle text ignoring case; an unmatched name gives undefined
		// rather than noPrecipitation, and a null name throws.
		StormType result = undefined;
		if (displayName.equalsIgnoreCase(Messages.getMessage("No_Precip_Name"))) {
			result = noPrecipitation;
		} else if (displayName.equalsIgnoreCase(Messages.getMessage("Frequency_Name"))) {
			result = frequencyBased;
		} else if (displayName.equalsIgnoreCase(Messages.getMessage("Grid_Name"))) {
			result = griddedPrecipitation;
		} else if (displayName.equalsIgnoreCase(Messages.getMessage("Inverse_Name"))) {
			result = inverseDistanceSquared;
		} else if (displayName.equalsIgnoreCase(Messages.getMessage("SCS_Name"))) {
			result = scsStorm;
		} else if (displayName.equalsIgnoreCase(Messages.getMessage("Hyeto_Name"))) {
			result = specifiedAverage;
		} else if (displayName.equalsIgnoreCase(Messages.getMessage("SPS_Name"))) {
			result = standardProjectStorm;
		} else if (displayName.equalsIgnoreCase(Messages.getMessage("Gages_Name"))) {
			result = weightedGages;
		}
		
		return result;
	}
}
