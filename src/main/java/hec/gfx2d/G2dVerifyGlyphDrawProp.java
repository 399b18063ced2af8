/*
 * Holds font sizes, style and family, spacing, line, polygon and marker settings for a glyph, and
 * lets them be copied or read and written field by field through reflection for ASCII
 * serialization.
 */
package hec.gfx2d;

import hec.io.AsciiSerializable;

import java.awt.Font;
import java.lang.reflect.Field;
import java.util.Vector;

public class G2dVerifyGlyphDrawProp implements AsciiSerializable {

	private static final String defaultFontFamily = null;
	public int fontSize = 10;
	public int tinyFontSize = 6;
	public int minFontSize = 8;
	public int maxFontSize = 16;
	public int fontStyle = Font.PLAIN;
	public String fontFamily = defaultFontFamily;
	public int space = 2;
	public G2dLineProperties lineProperties = new G2dLineProperties();
	public G2dPolygonProperties polygonProperties = new G2dPolygonProperties();
	
	public Vector lineMarkerProperties = new Vector(); 

	public G2dVerifyGlyphDrawProp() {
		// nop
	}

	public G2dVerifyGlyphDrawProp(G2dVerifyGlyphDrawProp other) {
		set(other);
	}

	public Object clone() {
		return new G2dVerifyGlyphDrawProp(this);
	}

	/**
	 * Copies each setting from other; the line and polygon property objects become shared with
	 * other, while the marker Vector is cloned, which copies the list but not its elements.
	 */
	public void set(G2dVerifyGlyphDrawProp other) {
		this.fontSize = other.fontSize;
		this.tinyFontSize = other.tinyFontSize;
		this.minFontSize = other.minFontSize;
		this.maxFontSize = other.maxFontSize;
		this.fontStyle = other.fontStyle;
		this.fontFamily = other.fontFamily;
		this.space = other.space;
		this.polygonProperties = other.polygonProperties;
		this.lineProperties = other.lineProperties;
		this.lineMarkerProperties = (Vector) other.lineMarkerProperties.clone();
	}

	/**
	 * Returns null when the field cannot be accessed.
	 */
	public Object getFieldObject(Field f) {
		try {
			return f.get(this);
		} catch (IllegalAccessException e) {
		} // should never happen
		return null;
	}

	/**
	 * Returns false when access is refused or the value does not fit the field's type, and true
	 * once the value is stored.
	 */
	public boolean setFieldObject(Field f, Object o) {
		try {
			f.set(this, o);
		} catch (IllegalAccessException e) {
			return false;
		} catch (IllegalArgumentException e) {
			return false;
		} //should never happen

		return true;
	}
}
