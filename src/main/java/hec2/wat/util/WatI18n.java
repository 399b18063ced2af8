package hec2.wat.util;

import com.ixnebex.util.I18n;

/**
 * The text of a key in the host's bundle, hec2/wat/util/WatText.properties; a key it lacks gives
 * its own name as text.
 */
public class WatI18n extends I18n
{
	private static final String BUNDLE = "hec2/wat/util/WatText.properties";

	public WatI18n(String key)
	{
		super(I18n.getBundle(BUNDLE), key);
	}

	public static I18n getI18n(String key)
	{
		return new WatI18n(key);
	}
}
