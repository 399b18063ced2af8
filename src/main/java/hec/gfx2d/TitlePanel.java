/*
 * Sizes and paints a title string in a font scaled by the parent panel. The preferred size
 * measures the title at the scaled font plus a 2-pixel margin, and paintGfx shrinks the font until
 * the text fits, then centers it.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

//_______________________________________________________________ class TitlePanel __
/**
 * Panel that draws a title string centered across its width.
 */
public class TitlePanel extends G2dComponent {
  String title;
  TitleDrawProp drawProp = new TitleDrawProp();
  
  public TitlePanel(G2dPanel parentPanel, String title) {
    super();
    _parent = parentPanel;
    this.title = title;
  }

	/*
	 * pre: none
	 * post: -returns preferred size for this component
	 */
	public Dimension getMinimumSize() {
    return getPreferredSize();
  }

        
  /*
   * pre: none
   * post: -returns preferred size for this component
   */
  public Dimension getPreferredSize() {
		Dimension sized = new Dimension();
    // getGraphics yields a new context, so every path that has one disposes of it.
    Graphics g = getGraphics();
    // Without graphics or title text, a 25 by 25 size is used.
    if (g == null || title == null || title.length() == 0) {
      sized.width = 25;
      sized.height = 25;
      if (g != null)
        g.dispose();
      return sized;
    }
	/*
	 * set Font
	 */
		Font font = g.getFont();
		// Rounds the scaled base size: 14 times a scale of 1.2 is 16.8, plus 0.5 gives 17, which
		// is clamped to 16; anything below 9 becomes 8.
		int fontSize = (int)(drawProp.baseFontSize * _parent.getFontScl() + 0.5);
		if (fontSize < 9)
			fontSize = 8;
		if (fontSize > 16)
			fontSize = 16;
		String style = "-PLAIN-";
		String defaultFontName = font.getName();
		String sizedFontName = defaultFontName + style + Integer.toString(fontSize);
		Font sizedFont = G2dFont.newFont( defaultFontName, Font.PLAIN, fontSize );
		if (sizedFont != null)
			g.setFont(sizedFont);

		String ttl = title;
		FontMetrics fm = g.getFontMetrics();
		int tw = fm.stringWidth(ttl);
		int th =fm.getHeight();
		int margin = 2;

		sized.width = tw + 2*margin;
		sized.height = th + 2*margin;
		g.dispose();

		return sized;
	}

	/*
	 * pre: none
	 * post: -draws the component in the graphics context
	 */
	public void paintGfx(Graphics g) {
    if (title == null || title.length() == 0) return;

		Dimension sized = getSize();
	/*
	 * set Font
	 */
		Font font = g.getFont();
		int fontSize = (int)(drawProp.baseFontSize * _parent.getFontScl() + 0.5);
		if (fontSize < 9)
			fontSize = 8;
		// The painted font may reach 18, above the 16 cap used for sizing.
		if (fontSize > 18)
			fontSize = 18;
		String style = "-PLAIN-";
		String defaultFontName = font.getName();
		String sizedFontName = defaultFontName + style + Integer.toString(fontSize);
		Font sizedFont = G2dFont.newFont( defaultFontName, Font.PLAIN, fontSize );
		if (sizedFont != null)
			g.setFont(sizedFont);

		String ttl = title;
		FontMetrics fm = g.getFontMetrics();
		int tw = fm.stringWidth(ttl);
		int th =fm.getHeight();
		int margin = 2;
		g.setColor(Color.black);
		// shrink the font until the title fits the width
		while (tw > sized.width) {
			// The smallest size tried is 6; the loop also stops when no font can be made.
			if (--fontSize < 6) break;
			sizedFont = G2dFont.newFont( defaultFontName, Font.PLAIN, fontSize );
			if (sizedFont != null) 
				g.setFont(sizedFont);
			else
				break;
			fm = g.getFontMetrics();
			tw = fm.stringWidth(ttl);
			th = fm.getHeight();
		}
		
		// Centers horizontally: a width of 200 and text width of 100 give x=52; the baseline sits
		// one text height minus the margin from the top.
		g.drawString(ttl, margin + sized.width/2 - tw/2, th - margin);
	}
}
