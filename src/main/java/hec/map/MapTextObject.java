package hec.map;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A text that MapCanvas draws over the glyphs. Overlapping texts give way by priority: the lower
 * value is drawn, and a negative priority is always drawn.
 */
public abstract class MapTextObject
{
	protected String _text;
	protected Font _font;
	protected Color _fgcolor;
	protected Color _bgcolor;
	protected float _priority;
	/** pixel bounds, computed by getBounds */
	protected LocalRect _bounds;
	/** text width, height and ascent in pixels */
	protected int _strwidth, _strheight;
	protected int a, b, c;
	protected double textHeight;

	public MapTextObject()
	{
	}

	/**
	 * Measures the text in the font with the graphics' metrics.
	 */
	public MapTextObject(String text, float priority, Font font, Color fgcolor, Color bgcolor,
			Graphics stringMetrics)
	{
		_text = text;
		_priority = priority;
		_font = font != null ? font : stringMetrics.getFont();
		_fgcolor = fgcolor != null ? fgcolor : Color.black;
		_bgcolor = bgcolor;
		FontMetrics fm = stringMetrics.getFontMetrics(_font);
		a = _strwidth = text == null ? 0 : fm.stringWidth(text);
		b = _strheight = fm.getHeight();
		c = fm.getAscent();
		textHeight = _strheight;
	}

	public abstract LocalRect getBounds();

	public boolean intersects(MapTextObject other)
	{
		return getBounds().intersects(other.getBounds());
	}

	public abstract void draw(Graphics g);
}
