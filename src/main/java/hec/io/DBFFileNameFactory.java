package hec.io;

import java.util.Hashtable;

/**
 * The dBase file (relative to the data directory) that objects of a class are kept in. Classes a
 * program has not named here get the name AsciiSplitFileNameFactory gives them.
 */
public class DBFFileNameFactory {
	private static final Hashtable names = new Hashtable();

	public static void setFileNameForClass(String className, String fileName) {
		names.put(className, fileName);
	}

	public static String getFileNameForClass(String className) {
		String name = (String)names.get(className);
		return name != null ? name : AsciiSplitFileNameFactory.getFileNameforClass(className);
	}
}
