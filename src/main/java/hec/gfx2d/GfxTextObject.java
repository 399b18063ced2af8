/*
 * Abstract base holding the text, font, colours, pixel metrics and cached bounds that drawable
 * text items share.
 */
package hec.gfx2d;

import hec.geometry.LocalRect;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public abstract class GfxTextObject {

	protected float _priority;

	protected String _text;

	protected Font _font;

	protected Color _bgcolor, _fgcolor;

	int width, height, ascent;

	protected transient LocalRect _bounds;

	{
		_priority = 0;
	}

	public abstract void draw(Graphics g);
}
