/*
 * Glyph that offers a list of display properties and tracks the current one.
 */
package com.ixnebex.map;

public interface DisplayPropertiesGlyph {
	public DisplayPropertiesList getDisplayProperties();

	public void setCurrentDisplayProperties(AbstractDisplayProperties adp);

	public AbstractDisplayProperties getCurrentDisplayProperties();
}
