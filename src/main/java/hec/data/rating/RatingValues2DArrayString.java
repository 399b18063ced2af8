package hec.data.rating;

import java.util.zip.CRC32;

public class RatingValues2DArrayString
{
	protected String str = null;
	protected int hashCode = 0;
	protected String hexID = null;

	public RatingValues2DArrayString(RatingValues[][] ratingValues2DArray,
		String arrayName, String indentString, int indentLevel)
	{
		String indent = "";
		for(int i = 0; i < indentLevel; i++) {
			indent = indent + indentString;
		}
		// Entries are nulled once they duplicate an earlier row. That keeps later duplicates from
		// matching them, so every back-reference names the first occurrence.
		RatingValuesArrayString[] ratingValuesArrayStrings = new RatingValuesArrayString[ratingValues2DArray.length];
		str = indent + arrayName + " = RatingValues 2-dimensional Array of " +
		ratingValues2DArray.length + " item(s)\n";
		for(int i = 0; i < ratingValues2DArray.length; i++) {
			// The row name is passed as null, so the row text starts with indent followed by
			// "RatingValues Array of".
			ratingValuesArrayStrings[i] = new RatingValuesArrayString(ratingValues2DArray[i], null,
				indentString, indentLevel + 1);
			String equalTo = "";
			for(int j = 0; j < i; j++) {
				if(ratingValuesArrayStrings[i].equals(ratingValuesArrayStrings[j])) {
					equalTo = equalTo + (j + 1);
					ratingValuesArrayStrings[i] = null;
					break;
				}
			}
			if(equalTo.length() > 0) {
				str = str + indent + indentString + "Element " + (i + 1) + " = Element " +
				equalTo + "\n";
			}
			else {
				String rvas = ratingValuesArrayStrings[i].getString();
				// The indent before "Rating" is kept and "Element n = " is spliced after it. For
				// example, an indent of "  " gives "  Element 2 = RatingValues Array of 3
				// item(s)".
				int startIndex = rvas.indexOf("Rating");
				String header = rvas.substring(0, startIndex);
				str = str + header + "Element " + (i + 1) + " = " +
				rvas.substring(startIndex);
			}
		}
		CRC32 crc = new CRC32();
		crc.reset();
		// The checksum uses the platform default charset. The same text can therefore yield
		// different IDs on different platforms.
		crc.update(str.getBytes());
		// getValue() is an unsigned 32-bit value held in a long. The int cast keeps its low 32
		// bits.
		hashCode = (int)crc.getValue();
		// The hex ID has no leading zeros, so it is between 1 and 8 digits long.
		hexID = Long.toHexString(crc.getValue());
	}

	/*
	 * Returns this RatingValues2DArrayString as a String.
	 * @return this RatingValues2DArrayString as a String
	 */
	public String getString()
	{
		return str;
	}

	/*
	 * Returns the hex ID of this RatingValues2DArrayString as a String.
	 * @return the hex ID of this RatingValues2DArrayString as a String
	 */
	public String getHexID()
	{
		return hexID;
	}

	 /*
	 * Returns whether this object equals the input object.
	 * @param rvas - the RatingValues2DArrayString object to compare
	 * 	with this object.
	 * @return - a boolean indicating whether the input object equals
	 * 		this object.
	 */
	public boolean equals(RatingValues2DArrayString rvas)
	{
		if(rvas == null) return false; // check to make sure object is defined
		if(!(rvas instanceof RatingValues2DArrayString)) return false;
		// Equality is by rendered text only. Names, indentation and duplicate layout all count.
		if(this.str.equals( ((RatingValues2DArrayString)rvas).getString() )) return true;
		return false;
	}
}
