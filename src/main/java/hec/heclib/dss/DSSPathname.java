package hec.heclib.dss;

import java.io.Serializable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A six-part pathname /A/B/C/D/E/F/ that names a record in a data file.
 * Changing a part marks the pathname dirty until the owner clears the flag.
 */
public class DSSPathname implements Serializable {

	private static final Pattern PART_TOKEN = Pattern.compile("(?:^|[\\s,;])([A-Fa-f])\\s*=");

	private String[] _parts = {"", "", "", "", "", ""};
	private boolean _dirty = true;

	public DSSPathname() {
	}

	public DSSPathname(String pathname) {
		setPathname(pathname);
	}

	/** Sets all six parts from "/A/B/C/D/E/F/"; returns -1 (and changes nothing) if it has not six parts. */
	public int setPathname(String pathname) {
		Vector parts = parseDssPath(pathname);
		if (parts == null) {
			return -1;
		}
		for (int i = 0; i < 6; i++) {
			setPart(i, (String) parts.get(i));
		}
		return 0;
	}

	/** The six parts of a pathname, or null when the string is not a pathname. */
	public static Vector parseDssPath(String pathname) {
		if (pathname == null) {
			return null;
		}
		String s = pathname.trim();
		if (!s.startsWith("/") || !s.endsWith("/")) {
			return null;
		}
		String[] split = s.substring(1, s.length() - 1).split("/", -1);
		if (split.length != 6) {
			return null;
		}
		Vector parts = new Vector(6);
		for (int i = 0; i < 6; i++) {
			parts.add(split[i].trim());
		}
		return parts;
	}

	/**
	 * Sets the parts named in a string such as "B=OUTLET C=FLOW E=1HOUR"; the other parts keep
	 * their values. Returns the number of parts set, or -1 if none was named.
	 */
	public int setPathnameParts(String pathParts) {
		if (pathParts == null) {
			return -1;
		}
		Matcher m = PART_TOKEN.matcher(pathParts);
		int count = 0;
		int part = -1, valueStart = 0;
		while (m.find()) {
			if (part >= 0) {
				setPart(part, trimPartValue(pathParts.substring(valueStart, m.start())));
			}
			part = Character.toUpperCase(m.group(1).charAt(0)) - 'A';
			valueStart = m.end();
			count++;
		}
		if (part < 0) {
			return -1;
		}
		setPart(part, trimPartValue(pathParts.substring(valueStart)));
		return count;
	}

	private static String trimPartValue(String s) {
		s = s.trim();
		while (s.endsWith(",") || s.endsWith(";")) {
			s = s.substring(0, s.length() - 1).trim();
		}
		return s;
	}

	/**
	 * True when both strings name the same record, ignoring case; the D part (block date) counts
	 * only when compareDPart is set.
	 */
	public static boolean areSamePathnames(String pathname1, String pathname2, boolean compareDPart) {
		Vector p1 = parseDssPath(pathname1);
		Vector p2 = parseDssPath(pathname2);
		if (p1 == null || p2 == null) {
			return false;
		}
		for (int i = 0; i < 6; i++) {
			if (i == 3 && !compareDPart) {
				continue;
			}
			if (!((String) p1.get(i)).equalsIgnoreCase((String) p2.get(i))) {
				return false;
			}
		}
		return true;
	}

	void setPart(int index, String value) {
		if (value == null) {
			value = "";
		}
		value = value.trim();
		if (!value.equals(_parts[index])) {
			_parts[index] = value;
			_dirty = true;
		}
	}

	String part(int index) {
		return _parts[index];
	}

	public String pathname() {
		StringBuilder sb = new StringBuilder("/");
		for (int i = 0; i < 6; i++) {
			sb.append(_parts[i]).append('/');
		}
		return sb.toString();
	}

	public String getPathname() {
		return pathname();
	}

	public String toString() {
		return pathname();
	}

	/** True if a part changed since the owner last cleared the flag. */
	public boolean dirty() {
		return _dirty;
	}

	void setDirty(boolean dirty) {
		_dirty = dirty;
	}

	/** X parameter of a paired-data C part such as "STAGE-FLOW". */
	public String getPairedDataX() {
		int i = _parts[2].indexOf('-');
		return i < 0 ? _parts[2] : _parts[2].substring(0, i);
	}

	/** Y parameter of a paired-data C part such as "STAGE-FLOW". */
	public String getPairedDataY() {
		int i = _parts[2].indexOf('-');
		return i < 0 ? "" : _parts[2].substring(i + 1);
	}

	public String aPart() { return _parts[0]; }
	public String bPart() { return _parts[1]; }
	public String cPart() { return _parts[2]; }
	public String dPart() { return _parts[3]; }
	public String ePart() { return _parts[4]; }
	public String fPart() { return _parts[5]; }

	public String getEPart() { return _parts[4]; }
	public String getFPart() { return _parts[5]; }

	public void setAPart(String part) { setPart(0, part); }
	public void setBPart(String part) { setPart(1, part); }
	public void setCPart(String part) { setPart(2, part); }
	public void setDPart(String part) { setPart(3, part); }
	public void setEPart(String part) { setPart(4, part); }
	public void setFPart(String part) { setPart(5, part); }
}
