/*
 * Turns Graphics2D calls into Windows metafile records on a WMF. Each drawing call ends in fill,
 * draw, drawString or writeImage, which map the shape through the current transform into device
 * coordinates and add records. All state (transform, clip, paint, stroke, font, hints) lives in a
 * private Graphics2D over a 1 by 1 image and is read only when a record is written. Each primitive
 * creates its pen, brush or font object, uses it and deletes it again, and wraps its output in
 * save and restore records when a clip is set. Copies from create share the same WMF but keep
 * their own state.
 */
package rma.util.wmf;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Graphics that draws into a WMF: shapes become polylines and polygons (curves flattened), text
 * becomes text records in the font's face and images become bitmaps. Transform, stroke, colour,
 * font and clip work as on the screen (the clip as its bounding rectangle).
 */
public class WMFGraphics2D extends Graphics2D
{
	/**
	 * Windows text alignment flag written with SETTEXTALIGN, so a text record places the string's
	 * baseline, not its top, at the given point, as drawString does in Java.
	 */
	private static final int TA_BASELINE = 24;

	/**
	 * Shared with every copy made by create; all records go to it in call order.
	 */
	protected final WMF wmf;
	/** Holds the drawing state: transform, clip, stroke, paint, font and hints. */
	private final Graphics2D state;

	public WMFGraphics2D(WMF wmf, int width, int height, Color bg, Color fg)
	{
		this.wmf = wmf;
		// Used only for state bookkeeping and font metrics; nothing drawn on it reaches the
		// metafile.
		state = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
		// The window origin and extent records are written before any drawing record, so the
		// picture's coordinate space is set up first.
		wmf.setExtent(width, height);
		// Background mode 1 leaves the background behind text unpainted.
		wmf.record(WMF.SETBKMODE, new int[] {1});
		state.setBackground(bg);
		if(bg != null)
		{
			state.setColor(bg);
			// Fills the whole picture with the background as the first drawn record; a null
			// background leaves it unpainted.
			fill(new Rectangle(0, 0, width, height));
		}
		state.setColor(fg != null ? fg : Color.black);
	}

	protected WMFGraphics2D(WMFGraphics2D other)
	{
		wmf = other.wmf;
		// The copy gets its own state, so transform or clip changes on it don't reach this
		// graphics.
		state = (Graphics2D)other.state.create();
	}

	@Override
	public Graphics create()
	{
		return new WMFGraphics2D(this);
	}

	@Override
	public void dispose()
	{
		// Frees only the state graphics; the WMF stays usable for other copies and for writeWMF.
		state.dispose();
	}

	// ---------- writing ----------

	private static int colorRef(Color c)
	{
		// Windows colour order, red in the low byte: (255, 128, 0) gives 0x0080FF. Alpha is
		// dropped.
		return c.getRed() | c.getGreen() << 8 | c.getBlue() << 16;
	}

	private Color currentColor()
	{
		Paint p = state.getPaint();
		// A paint that is not a plain colour is not written; the current colour takes its place.
		return p instanceof Color ? (Color)p : state.getColor();
	}

	/** Brackets a drawing with the clip, when there is one. */
	private boolean beginClip()
	{
		Shape clip = state.getClip();
		if(clip == null)
			return false;
		// The clip is held in user space, so it is mapped through the transform and reduced to its
		// bounding rectangle; a rotated clip thus clips to a larger upright box.
		Rectangle r = state.getTransform().createTransformedShape(clip).getBounds();
		// The tracked device context is saved in step with SAVEDC, so endClip can restore both
		// together.
		wmf.getDeviceContext().save();
		wmf.record(WMF.SAVEDC, new int[0]);
		// Parameters go bottom, right, top, left: the rectangle (10, 20, 30, 40) gives 60, 40, 20,
		// 10.
		wmf.record(WMF.INTERSECTCLIPRECT, new int[] {r.y + r.height, r.x + r.width, r.y, r.x});
		wmf.getDeviceContext().setClipRect(r);
		return true;
	}

	private void endClip(boolean clipped)
	{
		if(!clipped)
			return;
		// -1, written as the 16-bit word 0xffff, restores the most recently saved state and so
		// undoes the clip from beginClip.
		wmf.record(WMF.RESTOREDC, new int[] {-1 & 0xffff});
		wmf.getDeviceContext().restore();
		wmf.getDeviceContext().setClipRect(null);
	}

	/** The device polygons of a shape, curves flattened. */
	private List polygons(Shape s, boolean[] closed)
	{
		List list = new ArrayList();
		List cur = null;
		double[] c = new double[6];
		// The transform is applied here, so the points are device coordinates; flatness 0.25 turns
		// curves into segments fine enough for the rounded integer points.
		for(PathIterator it = s.getPathIterator(state.getTransform(), 0.25); !it.isDone(); it.next())
		{
			int type = it.currentSegment(c);
			// A segment before any moveto still opens a polygon, so cur is never null below.
			if(type == PathIterator.SEG_MOVETO || cur == null)
			{
				cur = new ArrayList();
				list.add(cur);
			}
			if(type == PathIterator.SEG_CLOSE)
			{
				// Closing repeats the first point, but only for polygons of three or more points.
				if(cur.size() > 2)
					cur.add(cur.get(0));
				continue;
			}
			cur.add(new int[] {(int)Math.round(c[0]), (int)Math.round(c[1])});
		}
		return list;
	}

	@Override
	public void fill(Shape s)
	{
		// Polygons of two points or fewer enclose nothing and are left out; if none remain,
		// nothing is written.
		List polys = polygons(s, new boolean[1]);
		int total = 0;
		int count = 0;
		for(int i = 0; i < polys.size(); i++)
			if(((List)polys.get(i)).size() > 2)
			{
				count++;
				total += ((List)polys.get(i)).size();
			}
		if(count == 0)
			return;
		boolean clipped = beginClip();
		// The winding rule is read from the untransformed path; 1 is alternate (even-odd) and 2 is
		// winding.
		PathIterator it = s.getPathIterator(null);
		wmf.record(WMF.SETPOLYFILLMODE, new int[] {it.getWindingRule() == PathIterator.WIND_EVEN_ODD ? 1 : 2});
		// Solid brush: style 0, the colour split into low and high 16-bit words, hatch 0.
		int brush = wmf.createObject(WMF.CREATEBRUSHINDIRECT, new int[] {0, colorRef(currentColor()) & 0xffff,
			colorRef(currentColor()) >> 16, 0}, null);
		// Pen style 5 draws no outline, so only the brush paints the fill.
		int pen = wmf.createObject(WMF.CREATEPENINDIRECT, new int[] {5, 0, 0, 0, 0}, null);
		// Layout: polygon count, each polygon's point count, then all x, y pairs; one triangle
		// closed to four points takes 1 + 1 + 8 = 10 words.
		int[] words = new int[1 + count + total * 2];
		words[0] = count;
		int k = 1 + count;
		int n = 1;
		for(int i = 0; i < polys.size(); i++)
		{
			List p = (List)polys.get(i);
			if(p.size() <= 2)
				continue;
			words[n++] = p.size();
			for(int j = 0; j < p.size(); j++)
			{
				// Each coordinate is stored as a 16-bit word, so device values have to lie within
				// -32768 to 32767.
				words[k++] = ((int[])p.get(j))[0] & 0xffff;
				words[k++] = ((int[])p.get(j))[1] & 0xffff;
			}
		}
		wmf.record(WMF.POLYPOLYGON, words);
		// Deleting both objects frees their table slots, so the next shape reuses the same low
		// slots.
		wmf.deleteObject(pen);
		wmf.deleteObject(brush);
		endClip(clipped);
	}

	@Override
	public void draw(Shape s)
	{
		Stroke stroke = state.getStroke();
		// Dashed strokes and strokes other than BasicStroke get no pen; their outline is filled as
		// a shape instead.
		if(!(stroke instanceof BasicStroke) || ((BasicStroke)stroke).getDashArray() != null)
		{
			fill(stroke.createStrokedShape(s));
			return;
		}
		// The transform's average scale, the square root of its area factor: under scale(2, 2) the
		// determinant is 4, so a 1.5 wide line becomes a 3-unit pen.
		double scale = Math.sqrt(Math.abs(state.getTransform().getDeterminant()));
		int width = (int)Math.max(1, Math.round(((BasicStroke)stroke).getLineWidth() * scale));
		boolean[] closed = new boolean[1];
		List polys = polygons(s, closed);
		boolean clipped = beginClip();
		int c = colorRef(currentColor());
		// Solid pen, style 0, with the width as x, 0 as y and the colour in two words.
		int pen = wmf.createObject(WMF.CREATEPENINDIRECT, new int[] {0, width, 0, c & 0xffff, c >> 16}, null);
		for(int i = 0; i < polys.size(); i++)
		{
			List p = (List)polys.get(i);
			if(closed[0] && p.size() > 2)
				p.add(p.get(0));
			// A single point has no line to draw and is skipped.
			if(p.size() < 2)
				continue;
			// Layout: point count, then x, y pairs.
			int[] words = new int[1 + 2 * p.size()];
			words[0] = p.size();
			for(int j = 0; j < p.size(); j++)
			{
				words[1 + 2 * j] = ((int[])p.get(j))[0] & 0xffff;
				words[2 + 2 * j] = ((int[])p.get(j))[1] & 0xffff;
			}
			wmf.record(WMF.POLYLINE, words);
		}
		wmf.deleteObject(pen);
		endClip(clipped);
	}

	@Override
	public void drawString(String str, float x, float y)
	{
		if(str == null || str.length() == 0)
			return;
		Font f = state.getFont();
		AffineTransform t = state.getTransform();
		// Only the anchor point is mapped; the glyphs are laid out by the player from the font
		// record.
		Point2D p = t.transform(new Point2D.Float(x, y), null);
		// Font height is scaled by the transform's average scale, like line widths in draw.
		double scale = Math.sqrt(Math.abs(t.getDeterminant()));
		// Escapement in tenths of a degree, counter-clockwise: rotate(Math.PI / 2), clockwise on
		// screen, gives shearY 1 and scaleX 0, so -900.
		int escapement = (int)Math.round(-Math.toDegrees(Math.atan2(t.getShearY(), t.getScaleX())) * 10);
		byte[] face = new byte[32];
		// Face name in ISO-8859-1, cut to 31 bytes so the 32-byte field keeps a terminating zero.
		byte[] name = f.getFamily().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
		System.arraycopy(name, 0, face, 0, Math.min(31, name.length));
		// A negative height asks for a character height rather than a cell height; weight 700 is
		// bold and 400 normal.
		int[] logfont = {(-(int)Math.round(f.getSize2D() * scale)) & 0xffff, 0, escapement & 0xffff, escapement & 0xffff,
			f.isBold() ? 700 : 400, (f.isItalic() ? 1 : 0), 0, 0, 0};
		boolean clipped = beginClip();
		// The device context remembers the alignment, so the record is written only when it
		// changes.
		if(wmf.getDeviceContext().getTextAlign() != TA_BASELINE)
		{
			wmf.record(WMF.SETTEXTALIGN, new int[] {TA_BASELINE});
			wmf.getDeviceContext().setTextAlign(TA_BASELINE);
		}
		int c = colorRef(currentColor());
		// Text colour is a device context setting, not an object, so it is written before every
		// string.
		wmf.record(WMF.SETTEXTCOLOR, new int[] {c & 0xffff, c >> 16});
		int font = wmf.createObject(WMF.CREATEFONTINDIRECT, logfont, face);
		// Characters outside ISO-8859-1 are written as '?' by getBytes.
		byte[] text = str.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
		byte[] padded = new byte[(text.length + 1) / 2 * 2];
		System.arraycopy(text, 0, padded, 0, text.length);
		// Layout: byte count, the text packed two bytes a word (low byte first), then y and x;
		// "abc" takes 1 + 2 + 2 = 5 words.
		int[] words = new int[1 + padded.length / 2 + 2];
		words[0] = text.length;
		for(int i = 0; i < padded.length / 2; i++)
			words[1 + i] = (padded[2 * i] & 0xff) | (padded[2 * i + 1] & 0xff) << 8;
		words[words.length - 2] = (int)Math.round(p.getY()) & 0xffff;
		words[words.length - 1] = (int)Math.round(p.getX()) & 0xffff;
		wmf.record(WMF.TEXTOUT, words);
		wmf.deleteObject(font);
		endClip(clipped);
	}

	/** Writes an image as a 24-bit bitmap stretched over the rectangle. */
	private boolean writeImage(BufferedImage img, int x, int y, int w, int h)
	{
		Rectangle d = state.getTransform().createTransformedShape(new Rectangle(x, y, w, h)).getBounds();
		int iw = img.getWidth();
		int ih = img.getHeight();
		// Bitmap rows are padded to a multiple of 4 bytes: 5 pixels take 15 bytes, padded to 16.
		int rowBytes = (iw * 3 + 3) / 4 * 4;
		byte[] dib = new byte[40 + rowBytes * ih];
		// Bitmap header: size 40, width, height, then 1 plane and 24 bits a pixel; compression and
		// the rest stay 0.
		int[] header = {40, iw, ih};
		for(int i = 0; i < 3; i++)
			putInt(dib, i * 4, header[i]);
		dib[12] = 1;
		dib[14] = 24;
		for(int row = 0; row < ih; row++)
		{
			// A positive height means rows run bottom-up, so image row 0 is stored last.
			int off = 40 + (ih - 1 - row) * rowBytes;
			for(int col = 0; col < iw; col++)
			{
				int rgb = img.getRGB(col, row);
				// Pixels are stored blue, green, red; alpha is dropped.
				dib[off++] = (byte)rgb;
				dib[off++] = (byte)(rgb >> 8);
				dib[off++] = (byte)(rgb >> 16);
			}
		}
		boolean clipped = beginClip();
		// Raster operation 0x00CC0020 copies the source as is; the whole image is stretched onto
		// the bounds of the transformed rectangle, parameters in reverse order.
		wmf.record(WMF.STRETCHDIB, new int[] {0x0020, 0x00CC, 0, ih, iw, 0, 0, d.height, d.width, d.y & 0xffff,
			d.x & 0xffff}, dib);
		endClip(clipped);
		return true;
	}

	private static void putInt(byte[] b, int off, int v)
	{
		for(int i = 0; i < 4; i++)
			b[off + i] = (byte)(v >> (8 * i));
	}

	private static BufferedImage toBuffered(Image img, Color bg)
	{
		// A BufferedImage with no background is used as is; anything else is drawn onto a new
		// opaque RGB image over the background, or white.
		if(img instanceof BufferedImage && bg == null)
			return (BufferedImage)img;
		// A size not yet known (-1) becomes 1.
		int w = Math.max(img.getWidth(null), 1);
		int h = Math.max(img.getHeight(null), 1);
		BufferedImage b = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = b.createGraphics();
		g.setColor(bg != null ? bg : Color.white);
		g.fillRect(0, 0, w, h);
		g.drawImage(img, 0, 0, null);
		g.dispose();
		return b;
	}

	// ---------- Graphics drawing, routed to draw, fill, drawString and writeImage ----------

	@Override
	public void drawLine(int x1, int y1, int x2, int y2)
	{
		draw(new Line2D.Float(x1, y1, x2, y2));
	}

	@Override
	public void fillRect(int x, int y, int width, int height)
	{
		fill(new Rectangle(x, y, width, height));
	}

	@Override
	public void clearRect(int x, int y, int width, int height)
	{
		Paint p = state.getPaint();
		Color col = state.getColor();
		// Fills in the plain background colour, then puts back both colour and paint, since
		// setColor also replaces the paint.
		state.setColor(state.getBackground());
		fillRect(x, y, width, height);
		state.setColor(col);
		state.setPaint(p);
	}

	@Override
	public void drawRoundRect(int x, int y, int width, int height, int aw, int ah)
	{
		draw(new RoundRectangle2D.Float(x, y, width, height, aw, ah));
	}

	@Override
	public void fillRoundRect(int x, int y, int width, int height, int aw, int ah)
	{
		fill(new RoundRectangle2D.Float(x, y, width, height, aw, ah));
	}

	@Override
	public void drawOval(int x, int y, int width, int height)
	{
		draw(new Ellipse2D.Float(x, y, width, height));
	}

	@Override
	public void fillOval(int x, int y, int width, int height)
	{
		fill(new Ellipse2D.Float(x, y, width, height));
	}

	@Override
	public void drawArc(int x, int y, int width, int height, int start, int extent)
	{
		// Open arc: only the curve is drawn.
		draw(new Arc2D.Float(x, y, width, height, start, extent, Arc2D.OPEN));
	}

	@Override
	public void fillArc(int x, int y, int width, int height, int start, int extent)
	{
		// Pie arc: filled as a wedge to the centre, as fillArc does on screen.
		fill(new Arc2D.Float(x, y, width, height, start, extent, Arc2D.PIE));
	}

	@Override
	public void drawPolyline(int[] xs, int[] ys, int n)
	{
		// Fewer than two points make no line.
		if(n < 2)
			return;
		java.awt.geom.GeneralPath p = new java.awt.geom.GeneralPath();
		p.moveTo(xs[0], ys[0]);
		for(int i = 1; i < n; i++)
			p.lineTo(xs[i], ys[i]);
		draw(p);
	}

	@Override
	public void drawPolygon(int[] xs, int[] ys, int n)
	{
		draw(new Polygon(xs, ys, n));
	}

	@Override
	public void fillPolygon(int[] xs, int[] ys, int n)
	{
		fill(new Polygon(xs, ys, n));
	}

	@Override
	public void drawString(String str, int x, int y)
	{
		drawString(str, (float)x, (float)y);
	}

	@Override
	public void drawString(AttributedCharacterIterator it, int x, int y)
	{
		drawString(it, (float)x, (float)y);
	}

	@Override
	public void drawString(AttributedCharacterIterator it, float x, float y)
	{
		StringBuilder sb = new StringBuilder();
		// Only the characters are kept; the attributes are dropped and the current font is used.
		for(char c = it.first(); c != AttributedCharacterIterator.DONE; c = it.next())
			sb.append(c);
		drawString(sb.toString(), x, y);
	}

	@Override
	public void drawGlyphVector(GlyphVector g, float x, float y)
	{
		// Glyphs are written as filled outlines, not as text records.
		fill(g.getOutline(x, y));
	}

	@Override
	public boolean drawImage(Image img, int x, int y, ImageObserver observer)
	{
		// Sizes come from the image; one not yet loaded reports -1 and is refused below.
		return drawImage(img, x, y, img.getWidth(observer), img.getHeight(observer), null, observer);
	}

	@Override
	public boolean drawImage(Image img, int x, int y, Color bg, ImageObserver observer)
	{
		return drawImage(img, x, y, img.getWidth(observer), img.getHeight(observer), bg, observer);
	}

	@Override
	public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer)
	{
		return drawImage(img, x, y, width, height, null, observer);
	}

	@Override
	public boolean drawImage(Image img, int x, int y, int width, int height, Color bg, ImageObserver observer)
	{
		// A width of 0 or less draws nothing and returns false.
		if(img == null || img.getWidth(observer) <= 0)
			return false;
		return writeImage(toBuffered(img, bg), x, y, width, height);
	}

	@Override
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
		ImageObserver observer)
	{
		return drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null, observer);
	}

	@Override
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
		Color bg, ImageObserver observer)
	{
		if(img == null || sx2 <= sx1 || sy2 <= sy1)
			return false;
		BufferedImage whole = toBuffered(img, bg);
		Rectangle src = new Rectangle(sx1, sy1, sx2 - sx1, sy2 - sy1)
			.intersection(new Rectangle(whole.getWidth(), whole.getHeight()));
		if(src.isEmpty())
			return true;
		// abs and min keep the image upright, so corners given in reverse do not mirror it.
		double fx = Math.abs(dx2 - dx1) / (double)(sx2 - sx1);
		double fy = Math.abs(dy2 - dy1) / (double)(sy2 - sy1);
		int x = Math.min(dx1, dx2) + (int)Math.round((src.x - sx1) * fx);
		int y = Math.min(dy1, dy2) + (int)Math.round((src.y - sy1) * fy);
		BufferedImage part = whole.getSubimage(src.x, src.y, src.width, src.height);
		return writeImage(part, x, y, (int)Math.round(src.width * fx), (int)Math.round(src.height * fy));
	}

	@Override
	public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs)
	{
		AffineTransform old = state.getTransform();
		// The transform applies only to this image and is restored afterwards.
		state.transform(xform);
		boolean done = drawImage(img, 0, 0, obs);
		state.setTransform(old);
		return done;
	}

	@Override
	public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y)
	{
		// A null filter draws the image unchanged.
		drawImage(op == null ? img : op.filter(img, null), x, y, null);
	}

	@Override
	public void drawRenderedImage(RenderedImage img, AffineTransform xform)
	{
		// Copies the rendered data into a BufferedImage so the common image path can write it.
		BufferedImage b = new BufferedImage(img.getColorModel(), img.copyData(null),
			img.getColorModel().isAlphaPremultiplied(), null);
		drawImage(b, xform, null);
	}

	@Override
	public void drawRenderableImage(RenderableImage img, AffineTransform xform)
	{
		drawRenderedImage(img.createDefaultRendering(), xform);
	}

	/** A metafile can't be read back, so there is nothing to copy from. */
	@Override
	public void copyArea(int x, int y, int width, int height, int dx, int dy)
	{
	}

	// ---------- state, kept in the state graphics ----------

	@Override
	public boolean hit(Rectangle rect, Shape s, boolean onStroke)
	{
		// Answered from the state graphics over its 1 by 1 image, not from the metafile.
		return state.hit(rect, s, onStroke);
	}

	@Override
	public GraphicsConfiguration getDeviceConfiguration()
	{
		return state.getDeviceConfiguration();
	}

	@Override
	public void setComposite(Composite comp)
	{
		state.setComposite(comp);
	}

	@Override
	public Composite getComposite()
	{
		return state.getComposite();
	}

	@Override
	public void setPaint(Paint paint)
	{
		state.setPaint(paint);
	}

	@Override
	public Paint getPaint()
	{
		return state.getPaint();
	}

	@Override
	public void setStroke(Stroke s)
	{
		state.setStroke(s);
	}

	@Override
	public Stroke getStroke()
	{
		return state.getStroke();
	}

	@Override
	public void setRenderingHint(RenderingHints.Key key, Object value)
	{
		state.setRenderingHint(key, value);
	}

	@Override
	public Object getRenderingHint(RenderingHints.Key key)
	{
		return state.getRenderingHint(key);
	}

	@Override
	public void setRenderingHints(Map hints)
	{
		state.setRenderingHints(hints);
	}

	@Override
	public void addRenderingHints(Map hints)
	{
		state.addRenderingHints(hints);
	}

	@Override
	public RenderingHints getRenderingHints()
	{
		return state.getRenderingHints();
	}

	@Override
	public void translate(int x, int y)
	{
		state.translate(x, y);
	}

	@Override
	public void translate(double tx, double ty)
	{
		state.translate(tx, ty);
	}

	@Override
	public void rotate(double theta)
	{
		state.rotate(theta);
	}

	@Override
	public void rotate(double theta, double x, double y)
	{
		state.rotate(theta, x, y);
	}

	@Override
	public void scale(double sx, double sy)
	{
		state.scale(sx, sy);
	}

	@Override
	public void shear(double shx, double shy)
	{
		state.shear(shx, shy);
	}

	@Override
	public void transform(AffineTransform tx)
	{
		state.transform(tx);
	}

	@Override
	public void setTransform(AffineTransform tx)
	{
		// Later drawing reads the transform from the state each time, so a change here affects
		// only what comes after.
		state.setTransform(tx);
	}

	@Override
	public AffineTransform getTransform()
	{
		return state.getTransform();
	}

	@Override
	public void setBackground(Color color)
	{
		state.setBackground(color);
	}

	@Override
	public Color getBackground()
	{
		return state.getBackground();
	}

	@Override
	public void clip(Shape s)
	{
		// Only the state changes here; beginClip writes the clip with each later drawing call.
		state.clip(s);
	}

	@Override
	public FontRenderContext getFontRenderContext()
	{
		return state.getFontRenderContext();
	}

	@Override
	public Color getColor()
	{
		return state.getColor();
	}

	@Override
	public void setColor(Color c)
	{
		state.setColor(c);
	}

	@Override
	public void setPaintMode()
	{
		state.setPaintMode();
	}

	/** A metafile has no XOR drawing; drawing goes on in the plain colour. */
	@Override
	public void setXORMode(Color c)
	{
	}

	@Override
	public Font getFont()
	{
		return state.getFont();
	}

	@Override
	public void setFont(Font font)
	{
		state.setFont(font);
	}

	@Override
	public FontMetrics getFontMetrics(Font f)
	{
		// Metrics come from the image graphics, so text is measured with Java's fonts.
		return state.getFontMetrics(f);
	}

	@Override
	public Rectangle getClipBounds()
	{
		return state.getClipBounds();
	}

	@Override
	public void clipRect(int x, int y, int width, int height)
	{
		state.clipRect(x, y, width, height);
	}

	@Override
	public void setClip(int x, int y, int width, int height)
	{
		state.setClip(x, y, width, height);
	}

	@Override
	public Shape getClip()
	{
		return state.getClip();
	}

	@Override
	public void setClip(Shape clip)
	{
		state.setClip(clip);
	}
}
