package hec.gfx2d;

import hec.geometry.LocalRect;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Base for a piece of text that records its font metrics when it is built. Subclasses decide how
 * it is placed and drawn.
 */
public abstract class TextObject {
    /** Contains the text value of this object */
    protected String               _text;

    /** Priority of the text object */
    protected float                _priority = 0.0f;

    /** Font used to create the text object */
    protected Font                 _font;

    /** Background color of the text object */
    protected Color                _bgcolor;

    /** Foreground color of the text object */
    protected Color                _fgcolor;

    /** Width of the text string in pixels */
    protected int                  _strwidth;

    /** Bounds of text string in pixels */
    protected transient LocalRect  _bounds;

    /**
     * Filled only by the measuring constructor. Height is ascent plus descent, without leading,
     * and width equals _strwidth.
     */
    int width, height, ascent, descent;


    /**
     * Leaves text, font, colours and all sizes unset or zero, so a caller must fill them before
     * any size is read.
     */
    public TextObject() {
    } // end TextObject() constructor

    public TextObject(String txt, float priority,
                      Font font, Color fgcolor, Color bgcolor, Graphics g) {
        this._text = txt;
        this._priority = priority;
        this._font = font;
        this._bgcolor = bgcolor;
        this._fgcolor = fgcolor;
        // The caller's font is saved and put back at the end, so measuring leaves the passed
        // Graphics as it was. The Graphics must be non-null.
        Font oldfont = g.getFont();
        g.setFont(_font);
        FontMetrics fm = g.getFontMetrics();
        this._strwidth = fm.stringWidth(txt);
        ascent  = fm.getAscent();
        descent = fm.getDescent();
        height  = ascent + descent;
        width = fm.stringWidth(_text);
        g.setFont(oldfont);
    } // end TextObject() constructor

}
