package rma.rmi.server;

/**
 * The range of local ports a process may use, read from the property "<prefix>.PortRange"
 * ("low-high"); the servers set the prefix to their name.
 */
public class PortRange {

	private static String prefix = null;

	public static void setPrefix(String name) {
		prefix = name;
	}

	/** {low, high}, or null when no range is set. */
	public static int[] getRange() {
		String s = System.getProperty(prefix == null ? "PortRange" : prefix + ".PortRange");
		if (s == null || s.indexOf('-') < 1)
			return null;
		try {
			int low = Integer.parseInt(s.substring(0, s.indexOf('-')).trim());
			int high = Integer.parseInt(s.substring(s.indexOf('-') + 1).trim());
			return low > 0 && high >= low ? new int[] { low, high } : null;
		} catch (NumberFormatException e) {
			System.out.println("PortRange: bad range " + s);
			return null;
		}
	}
}
