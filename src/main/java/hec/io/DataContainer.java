/*
 * Holds the naming, file and spatial-reference attributes of one data set, with strings defaulting
 * to empty and numbers to zero. clone(DataContainer) copies every attribute into an existing
 * target, and setHorizontalDatum turns a datum name into the integer code kept in horizontalDatum.
 */
package hec.io;

import java.io.Serializable;

public class DataContainer implements Serializable, Cloneable {
	
	public String fullName;
	public String watershed;
	public String location;
	public String version;
	public String subVersion;
	public String fileName;
	public boolean storedAsdoubles;
	public double xOrdinate;
	public double yOrdinate;
	public double zOrdinate;
	
	/** 
	 * Used to identify the coordinate reference system in which
	 * the feature is expressed
	 */
	public int coordinateSystem;
	public int coordinateID;
	public int horizontalUnits;
	public int horizontalDatum;
	public int verticalUnits;
	public int verticalDatum;
	public String supplementalInfo;
	
	public Object otherInfo;
	public boolean modified;
	
	/**
	 * The name strings start as empty rather than null, so clone can copy them and toString
	 * returns "" for a fresh container.
	 */
	public DataContainer() {
		fullName = "";
		watershed = "";
		location = "";
		version = "";
		subVersion = "";
		fileName = "";
		storedAsdoubles = false;
		supplementalInfo = null;
		otherInfo = null;
	}
	
	/**
	 * Each of the six name strings must be non-null here, because new String(null) throws
	 * NullPointerException.
	 */
	public void clone(DataContainer target) {
		//Clone 
		target.fullName = new String(this.fullName);
		target.watershed = new String(this.watershed);
		target.location = new String(this.location);
		target.version = new String(this.version);
		target.subVersion = new String(this.subVersion);
		target.fileName = new String(this.fileName);
		target.storedAsdoubles = this.storedAsdoubles;
		
		//Coordinate information
		target.xOrdinate = this.xOrdinate;
		target.yOrdinate = this.yOrdinate;
		target.zOrdinate = this.zOrdinate;
		target.coordinateSystem = this.coordinateSystem;
		target.coordinateID = this.coordinateID;
		target.horizontalUnits = this.horizontalUnits;
		target.horizontalDatum = this.horizontalDatum;
		target.verticalUnits = this.verticalUnits;
		target.verticalDatum = this.verticalDatum;
		
		//Supplemental Info
		target.supplementalInfo = this.supplementalInfo;
		
		// A null otherInfo is not copied, so the target keeps whatever otherInfo it already had; a
		// non-null one is shared by reference, not duplicated.
		if (this.otherInfo != null) {
			target.otherInfo = this.otherInfo;
		}
		target.modified = this.modified;
	}
	
	public String toString() {return this.fullName;}
	
	/*
	 * Sets the horizontal datum code from a descriptive datum name
	 */
	public void setHorizontalDatum(String horizontalDatum) {
		// Matching ignores case, so "nad27" gives 2; any other non-null name, including "", gives
		// 5, and null gives 0.
		if("NAD83".equalsIgnoreCase(horizontalDatum))
			this.horizontalDatum = 1;
		else if("NAD27".equalsIgnoreCase(horizontalDatum))
			this.horizontalDatum = 2;
		else if("WAS84".equalsIgnoreCase(horizontalDatum))
			this.horizontalDatum = 3;
		else if("WAS72".equalsIgnoreCase(horizontalDatum))
			this.horizontalDatum = 4;
		else if(horizontalDatum != null)
			this.horizontalDatum = 5;
		else this.horizontalDatum = 0;
	}
}
