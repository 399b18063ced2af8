package hec.data.rating;

import java.util.zip.CRC32;

public class RatingValuesArrayString
{
	protected String str = null;
	protected int hashCode = 0;
	protected String hexID = null;

	public RatingValuesArrayString(RatingValues[] ratingValuesArray,
		String arrayName, String indentString, int indentLevel)
	{
		String indent = "";
		for(int i = 0; i < indentLevel; i++) {
			indent = indent + indentString;
		}
		if(arrayName != null) {
			str = indent + arrayName + " = RatingValues Array of " +
			ratingValuesArray.length + " item(s)\n";
		}
		else {
			str = indent + "RatingValues Array of " +
			ratingValuesArray.length + " item(s)\n";
		}
		for(int i = 0; i < ratingValuesArray.length; i++) {
			String equalTo = "";
			for(int j = 0; j < i; j++) {
				// A match depends on RatingValues.equals. A duplicate is printed as a reference to
				// the first equal earlier element.
				if(ratingValuesArray[i].equals(ratingValuesArray[j])) {
					equalTo = equalTo + (j + 1);
					break;
				}
			}
			if(equalTo.length() > 0) {
				// Element lines carry a leading space after the indent.
				str = str + indent + indentString + " Element " + (i + 1) + " = Element " +
				equalTo + "\n";
			}
			else {
				// The element's first text line shares the "Element n = " line. The remaining
				// lines are re-indented one level.
				String[] lines = ratingValuesArray[i].toString().split("\n");
				str = str + indent + indentString + " Element " + (i + 1) + " = " +
				lines[0] + "\n";
				for(int j = 1; j < lines.length; j++) {
					str = str + indent + indentString + lines[j] + "\n";
				}
			}
		}
		CRC32 crc = new CRC32();
		crc.reset();
		crc.update(str.getBytes());
		// The int keeps the low 32 bits of the unsigned CRC.
		hashCode = (int)crc.getValue();
		hexID = Long.toHexString(crc.getValue());
	}

	/*
	 * Returns this RatingValuesArrayString as a String.
	 * @return this RatingValuesArrayString as a String
	 */
	public String getString()
	{
		return str;
	}

	/*
	 * Returns the hex ID of this RatingValuesArrayString as a String.
	 * @return the hex ID of this RatingValuesArrayString as a String
	 */
	public String getHexID()
	{
		return hexID;
	}

	 /*
	 * Returns whether this object equals the input object.
	 * @param rvas - the RatingValuesArrayString object to compare
	 * 	with this object.
	 * @return - a boolean indicating whether the input object equals
	 * 		this object.
	 */
	public boolean equals(RatingValuesArrayString rvas)
	{
		if(rvas == null) return false; // check to make sure object is defined
		if(!(rvas instanceof RatingValuesArrayString)) return false;
		// Equality is by rendered text, including the array name and indentation.
		if(this.str.equals( ((RatingValuesArrayString)rvas).getString() )) return true;
		return false;
	}
}
