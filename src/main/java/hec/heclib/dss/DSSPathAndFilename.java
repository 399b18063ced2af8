/*
 * Splits a record name into its pathname and an optional file name that comes before ":/".
 */
package hec.heclib.dss;

/**
 * A record name that may carry its data file: "/A/B/C/D/E/F/", "file.dss:/A/B/C/D/E/F/" or
 * "file.dss::/A/B/C/D/E/F/".
 */
public class DSSPathAndFilename {

	private String _pathname;
	private String _filename;

	public DSSPathAndFilename(String name) {
		name = name.trim();
		int start = name.indexOf(":/");
		// A name that starts with "/" and has at most seven slashes is taken as a bare pathname,
		// even when it contains ":/".
		if (start < 0 || (name.startsWith("/") && name.length() - name.replace("/", "").length() <= 7)) {
			_pathname = name;
			_filename = "";
		}
		else {
			_pathname = name.substring(start + 1);
			_filename = name.substring(0, start);
			// For "file.dss::/A/B/C/D/E/F/", the ":/" match falls on the second colon, so
			// "file.dss:" loses its trailing colon here.
			while (_filename.endsWith(":")) {
				_filename = _filename.substring(0, _filename.length() - 1);
			}
			_filename = _filename.trim();
		}
	}

	public String pathname() {
		return _pathname;
	}

	public String filename() {
		return _filename;
	}

	public boolean isFilenameGiven() {
		return _filename.length() > 0;
	}
}
