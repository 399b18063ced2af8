package hec.map.transform;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;

/**
  XY coordinate system information.
  
  @see CoordinateInfo
  */
public class XYCoordinateInfo extends CoordinateInfo 
	implements AsciiSerializable, CoordinateTransformConstants, Serializable {
/**
  Constructs an empty instance of XYCoordinateInfo.
  */
public XYCoordinateInfo() {
	super();
	}
/**
  Constructs an initialized instance of XYCoordinateInfo.
  
  @param name User-friendly name for this system, for user feedback only.
  */
public XYCoordinateInfo(String name) {
	// The description is always the empty string for this type.
	super(name, "");
	}
/**
  Constructs an initialized instance of XYCoordinateInfo.
  
  @param name User-friendly name for this system, for user feedback only.
  @param unitMultiplier Multiplier for units.
  */
public XYCoordinateInfo(String name, double unitMultiplier) {
	super(name, "");
	// The multiplier is handed to the inherited setter once the base state exists.
	setUnitMultiplier(unitMultiplier);
	}
/**
  Returns this class's descriptive name, for showing to the user.
  
  @return This class's descriptive name.
  */
public String getType() { return "X-Y"; }
/**
  Returns true if this transform information equals another transform
  information.  
  
  @param other Another transform information to compare to.
  @return True if this transform information equals another transform
  information.
  */
public boolean equals(Object other) {
	// Adds no fields, so equality is the type check plus the base comparison.
	if (!(other instanceof XYCoordinateInfo)) return false;
	return super.equals(other);
	}
/**
  Writes this transform information to an ASCII writer.
  
  @param writer Writer to write to.
  @see #readObject(BufferedReader)
  */
protected void writeObject2(BufferedWriter writer) {}
/**
  Reads this transform information in ASCII  format from a reader.
  
  @param reader Reader to read from.
  @exception IOException A IOException due to reading trouble.
  @see #writeObject(BufferedWriter)
  */
protected void readObject2(BufferedReader reader) throws IOException {
	// Has no keys of its own, so it only consumes lines through the CoordinateInfoEnd marker. The
	// reader is left just past that marker.
	if (reader == null) return;
	String line;
	while((line = reader.readLine()) != null)
		if (line.indexOf("CoordinateInfoEnd") > -1) break;
	}
}
