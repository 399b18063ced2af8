package hec.util;

/**
 Class to represent a field from a fixed format record.
 The first field in a file is located at position 1.
 */
public class FortranField {
	public int start;
	public int end;

	public FortranField(int s, int e) {
		start = s;
		end = e;
	}

	/**
	 * Fields that start past the end of the line come back as empty strings.
	 */
	public static String[] parseFixedFormat(String line, FortranField[] ff) {
		return parseFixedFormat(line, ff, "");
	}

	/**
	 Parses a record with fixed format and returns the fields as a string array.
	 */
	public static String[] parseFixedFormat(String line, FortranField[] ff,
			String fill) {
		String[] data = new String[ff.length];
		int lineLen = line.length();
		for (int i = 0; i < ff.length; ++i) {
			// start is 1-based and end is inclusive. Example: start 3, end 5 gives 0-based
			// characters 2 to 4.
			int s = ff[i].start - 1;
			int e = ff[i].end;
			if (e <= lineLen) data[i] = line.substring(s, e).trim();
			else if (s <= lineLen) data[i] = line.substring(s, lineLen).trim();
			else data[i] = fill;
		}
		return data;
	}

	/**
	 Converts a String array to a String formatted Fortran style.
	 */
	public static String toFixedFormat(String[] data, FortranField[] ff) {
		// The initial capacity assumes the last field ends furthest to the right.
		int totalFieldSize = ff[ff.length - 1].end;
		StringBuffer line = new StringBuffer(totalFieldSize);
		int cChar = 0;

		for (int i = 0; i < ff.length; ++i) {
			int s = ff[i].start;
			int e = ff[i].end;
			int datalen = data[i].length();
			// Spaces between the previous field end position and the next field start.
			while (cChar < s - 1) {
				line.append(' ');
				++cChar;
			}

			// Data.
			if (datalen > 0) {
				// Data longer than its field is appended whole, which moves later fields to the
				// right.
				line.append(data[i]);
				cChar += datalen;
			}

			// Spaces between the end of the data and the next field position.
			if (cChar < e - 1) {
				while (cChar < e - 1) { // Spaces
					line.append(' ');
					++cChar;
				}
			}
		}
		return line.toString();
	}
}
