package hec.heclib.util;

/**
 * Hands out the lines of a text one at a time, whether they end in \n, \r\n or \r.
 */
public class GetLine {
	private final String text;
	private int position = 0;

	public GetLine(String text) {
		this.text = text == null ? "" : text;
	}

	/** The next line without its line end, or null after the last. */
	public String readLineWithReturns() {
		if (position >= text.length()) return null;
		int start = position;
		while (position < text.length() && text.charAt(position) != '\n' && text.charAt(position) != '\r')
			position++;
		String line = text.substring(start, position);
		if (position < text.length() && text.charAt(position) == '\r') position++;
		if (position < text.length() && text.charAt(position) == '\n') position++;
		return line;
	}
}
