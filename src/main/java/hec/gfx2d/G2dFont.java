/*
 * Shares Font instances through a static cache, so repeated requests for the same name, style and
 * size return the same object.
 */
package hec.gfx2d;

import java.awt.Font;
import java.util.Hashtable;

public class G2dFont {

  static Hashtable fontCache = new Hashtable();

  /** Retrieves or creates an instance of a Font from the cache */
	public static Font newFont( String fontName, int fontStyle, int fontSize) {
		Font f = null;
		// The key is the name followed by the style and size digits. For example, "Dialog", 1 and
		// 12 give "Dialog112".
		StringBuffer sbuf = new StringBuffer(String.valueOf(fontName));
		sbuf.append(Integer.toString(fontStyle));
		sbuf.append(Integer.toString(fontSize));
		String key = sbuf.toString();
		f = (Font)fontCache.get(key);
		// A new Font is built and stored only on a cache miss.
		if( f == null) {
			f = new Font( fontName, fontStyle, fontSize);
			if( f != null) {
				fontCache.put(key, f);
			}
		}
		return f;
	}

}
