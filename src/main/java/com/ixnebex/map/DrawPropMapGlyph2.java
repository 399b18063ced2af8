package com.ixnebex.map;

import java.util.Map;

/** Setters/getters for layout drawing properties. */
public interface DrawPropMapGlyph2 {
	Map getLayoutDrawingProperties();

	void setLayoutDrawingProperties(Map properties);
}
