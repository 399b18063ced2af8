package hec.heclib.dss;

import hec.io.TextContainer;

import java.nio.charset.StandardCharsets;

/**
 * Reads and writes text records; the record data is the text in UTF-8.
 */
public class HecDssText extends HecDataManager {

	public HecDssText() {
	}

	/** Reads the text at the pathname; returns 1 (the record read), or -1 if there is none. */
	public int read(TextContainer tc) {
		HecDSSFileData data = file();
		HecDSSFileData.Entry entry = data == null ? null : data.entry(pathname());
		if (entry == null || entry.type != TEXT) {
			return -1;
		}
		tc.text = new String(data.read(pathname()), StandardCharsets.UTF_8);
		tc.fullName = pathname();
		tc.fileName = DSSFileName();
		tc.watershed = aPart();
		tc.location = bPart();
		tc.version = fPart();
		clear();
		return 1;
	}

	/** Writes the text under the container's full name (or this object's pathname); 0 or -1. */
	public int write(TextContainer tc) {
		if (tc.fullName != null && tc.fullName.length() > 0 && setPathname(tc.fullName) != 0) {
			return -1;
		}
		HecDSSFileData data = fileForWrite();
		if (data == null) {
			return -1;
		}
		String text = tc.text == null ? "" : tc.text;
		if (data.write(pathname(), TEXT, text.getBytes(StandardCharsets.UTF_8)) != 0) {
			return -1;
		}
		clear();
		return 0;
	}
}
