/*
 * Draws a color-contour legend with a rotated bold title on the left, a vertical color bar and
 * numeric tick labels on the right. draw keeps the finished legend in legendImage and rebuilds it
 * only when the item is dirty or has no image yet. The rebuild runs paintContour, which calls
 * paintScale to paint scaleImage and fill the tick fields, then formats and places labels from
 * those fields. Nothing is drawn until setColorContour has supplied a record.
 */
package hec.map;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.text.DecimalFormat;
import java.util.Arrays;

import rma.util.ColorContour;

public class ColorContourLegendItem extends AbstractLegendItem {
	ColorContourRecord contourRecord = null;

	BufferedImage legendImage = null;
	BufferedImage scaleImage = null;
	/**
	 * Tick values run from the top of the bar down, with maxValue first and minValue last.
	 * tickPositions holds each tick's row offset from the bar top, and Integer.MIN_VALUE marks
	 * slots that were never filled.
	 */
	double[] tickValues = null;
	int[] tickPositions = null;
	int[] tickFlags = null;
	/**
	 * Fraction digits for labels come from the printed tick interval in paintScale: 10.0 gives 1
	 * and 0.25 gives 2.
	 */
	int decimalDigits = 1;
	double ticInterval = 1.;
	DecimalFormat numberFormat = null;

	public ColorContourLegendItem() {
		super();
	}

	public void setColorContour(ColorContour contour) {
		setColorContour(new ColorContourLegendItem$CCDataRecord(this, contour));
	}

	public void setColorContour(ColorContourRecord record) {
		this.contourRecord = record;
	}

	public void draw(Graphics g, MapScale mapScale) {
		if (contourRecord == null) return;
		if (getWidth() == 0 || getHeight() == 0)  return;

		Graphics2D g2 = (Graphics2D) g.create();

		if ( isDirty() || legendImage == null) {
			legendImage = g2.getDeviceConfiguration().createCompatibleImage(getWidth(), getHeight());
			Graphics2D imageGraphics = (Graphics2D) legendImage.getGraphics();
			
			imageGraphics.setColor(Color.WHITE);
			// paintContour lays out in item coordinates starting at _x, _y, so shifting by -_x,
			// -_y puts that layout at the image origin.
			imageGraphics.translate(-_x,-_y);
			imageGraphics.fillRect(_x, _y, _width-1, _height-1);
			updateLabels();
			paintContour(imageGraphics);
			drawBorder(imageGraphics);
			imageGraphics.dispose();
		
			// This is cleared only after a full rebuild, so later calls just copy the cached image
			// until the item is marked dirty again.
			_dirty = false;
			
		}

		g2.drawImage(legendImage,_x,_y,legendImage.getWidth(),legendImage.getHeight(),null);
		g2.dispose();
	
	}

	/**
	 * Paints the legend into the cached legend image. The graphics passed in is
	 * translated by -_x, -_y, so drawing at _x, _y lands at the image origin.
	 */
	public void paintContour(Graphics g) {
		
		if (g == null) return;
		 
		g.setColor(Color.white);
		g.fillRect(0,0,getWidth(),getHeight());
		Font font = g.getFont();
		FontMetrics fm = g.getFontMetrics(font);
		Font boldFont = new Font(font.getName(),Font.BOLD,font.getSize());
		FontMetrics fmb = g.getFontMetrics(boldFont);
		int leftMargin = 5;
		int topMargin = 5;

		int scaleSpace = 5;
		int scaleLabelSpace = 3;
		int drawX;
		int drawY;

		// get what will be the widest tic label to draw
		String maxTicString = formatValue(contourRecord.getColorContour().getMaxValue());

		// The title is turned on its side, so the bold line height becomes the horizontal width of
		// the title column.
		int titleLenPixels = fmb.getHeight();
		int tickTextMax = fm.stringWidth(maxTicString);

		Font rotatedBoldFont = boldFont.deriveFont(AffineTransform.getRotateInstance(-Math.PI/2));

		// draw title of the Color Contour
		int textHeight;

		String quotedUnits = getLegendTitle();
		int unitsWidth = fmb.stringWidth(quotedUnits);

		g.setFont(rotatedBoldFont);

		// With text rotated by -90 degrees the baseline runs upward. drawX moves right by the
		// ascent to keep glyphs inside the margin, and drawY starts half the title width below the
		// middle so the title is centred.
		drawX = _x + leftMargin + fmb.getAscent();
		drawY = _y + ((_height /2) + (  (unitsWidth  /2) )) ;

		g.setColor(Color.black);
		g.drawString(quotedUnits, drawX, drawY);

		g.setFont(font);

		// draw a colored vertical image representing the color Contour

		textHeight = fm.getHeight();

		// The bar starts half a text line down so the top label fits, and it sits right of the
		// title column.
		int scaleY = _y + topMargin + (textHeight / 2);
		int scaleX = _x + leftMargin + titleLenPixels + scaleSpace;

		// The widest tick label limits the width left for the scale image
		int scaleWidth = _width - tickTextMax - leftMargin - leftMargin - scaleSpace - titleLenPixels - scaleLabelSpace;
		int scaleHeight = _height  - fm.getHeight() - topMargin - leftMargin;
		
		if (scaleWidth < 0) scaleWidth = 0;
		
		paintScale(scaleWidth,scaleHeight);

		// Shrink the scale image by however much a tick label is wider than the max value label
		int buffSpace = 0;
		
		if (tickValues != null) {
			for (int i = 0; i < tickValues.length; i++) {
				String label;
				// A maximum that is not a multiple of the interval gets one extra digit. With
				// interval 10, one digit and a max of 357.26, the label prints 357.26 rather than
				// 357.3.
				if (tickValues[i] == contourRecord.getColorContour().getMaxValue() && ((tickValues[i] % ticInterval) != 0)) {
					label = formatValue(tickValues[i],decimalDigits + 1);
				} else {
					label = formatValue(tickValues[i]);
				}
				
				int w = fm.stringWidth(label);

				// buffSpace adds up each step by which a label is wider than the widest seen so
				// far. The bar is narrowed by that total so the labels do not overlap it.
				if (w > tickTextMax) {
					buffSpace = buffSpace + (w -tickTextMax);
				tickTextMax = w;
				}
	 		
			}
		}

		if (scaleImage != null && scaleWidth - buffSpace > 0 && scaleHeight > 0) {
			Composite composite = null;
			if (g instanceof Graphics2D) {
				Graphics2D g2d = (Graphics2D) g;
				composite = g2d.getComposite();
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
						contourRecord.getAlpha()));
			}

			// scaleImage is as wide as the whole item, so it is scaled down into a bar of the
			// reduced width and the full bar height.
			BufferedImage image = ((Graphics2D) g).getDeviceConfiguration().createCompatibleImage(scaleWidth - buffSpace ,scaleHeight);
			Graphics imageGraphics = image.getGraphics();
			imageGraphics.drawImage(scaleImage,0,0,scaleWidth - buffSpace ,scaleHeight,null);
			imageGraphics.dispose();
			g.drawImage(image,scaleX,scaleY,this);
			if (g instanceof Graphics2D) {
				Graphics2D g2d = (Graphics2D) g;
				if (composite != null) {
					g2d.setComposite(composite);
				}
			}
		}
		
			AffineTransform defaultTransform = ((Graphics2D) g).getTransform();
			Graphics g2 = g.create();
			g2.setFont(font);
			g2.dispose();
			
			int lineHeight = fm.getHeight();
			int ascent = fm.getAscent();
			if (tickValues != null)  {
				g.setColor(Color.black);
				getWidth();
				for (int i = 0; i < tickValues.length; i++) {
					if (tickPositions[i] == Integer.MIN_VALUE) continue;
					String label = "";
						if (tickValues[i] == contourRecord.getColorContour().getMaxValue() && ((tickValues[i] % ticInterval) != 0)) {
						label = formatValue(tickValues[i],decimalDigits + 1);
					} else {
						label = formatValue(tickValues[i]);
					}
					
					int w = fm.stringWidth(label);
					int labelx = _width - w - leftMargin;
					if (labelx < 0) labelx = 0;
					
					// Labels too close to the top are drawn below their tick instead of above it
					if (tickPositions[i] - lineHeight > 0) {
						g.drawString(label,_x + labelx,scaleY + tickPositions[i] - 1);
					} else {
						g.drawString(label,_x + labelx,(scaleY + tickPositions[i]) + ascent);
					}
				}
			}

	}

	public void updateLabels() {

	}

	/**
	 * Paints the color scale image and computes the tick values and their positions.
	 */
	public void paintScale(int pixelWidth, int pixelHeight)
	{
		// The tick length sets both the 3-pixel ridge that shifts label anchors and the 20-row
		// minimum gap between intermediate ticks.
		int defaultTickLength = 10;
		scaleImage = null;
		tickValues = null;
		// Nothing to paint into an empty area
		if (pixelWidth < 1 || pixelHeight < 1) {
			return;
		}

		ColorContour colorContour = contourRecord.getColorContour();

		double maxValue = colorContour.getMaxValue();
		double minValue = colorContour.getMinValue();

		double dataIncr = (maxValue - minValue) / pixelHeight;

		double saturation = (1.0 - colorContour.getSaturation());

		double brightness = colorContour.getBrightness();

		float alpha = contourRecord.getAlpha();

		double ticSpacing = contourRecord.getTicInterval();

		// A zero interval, as returned for a flat range, means no scale is painted.
		if (ticSpacing <= 0.0) {
			return;
		}

		String sTicSpec = String.valueOf(ticSpacing);
		int mark = sTicSpec.indexOf(".");
		if (mark > -1) {
			decimalDigits = sTicSpec.substring(mark).length() - 1;
		} else {
			decimalDigits = 1;
		}
		double range = maxValue - minValue;
		int florTicCount = 0;
		// The spacing is capped at the range, so the count is at least 1. A range of 350 with
		// spacing 10 gives 35 intervals.
		if (range > 0) {
			if (ticSpacing > range) ticSpacing = range;
			florTicCount = (int) (range/ticSpacing) ; 
		} else {
			florTicCount = pixelHeight;
		}

		ticInterval = ticSpacing;

		// This is the number of rows per tick interval, truncated: 200 rows over 35 intervals
		// gives 5. It is raised to 1 when there are fewer rows than intervals.
		int ticIncr = pixelHeight / florTicCount;

		if (ticIncr == 0) {
			ticIncr = 1;
		}

		if (florTicCount < 1) {
			florTicCount = 1;
		}

		// There is one slot per interval plus one for both ends. Thinning can leave slots unused,
		// and they are trimmed after the loop.
		double[] ticValues = new double[florTicCount + 1];
		tickFlags = new int[florTicCount + 1];

		int ptr = 0;
		boolean noTics = false;

		// This figures out the text locations. If the tics are bunched up then
		// the labels
		// don't get updated but there is always a label if there is a tick
		// location

		tickPositions = new int[ticValues.length];
		Arrays.fill(tickPositions, Integer.MIN_VALUE);

		// TYPE_INT_ARGB is backed by a DataBufferInt, so the cast below holds and pixels go
		// straight into its int array, with _width values per row.
		scaleImage = new BufferedImage(_width,pixelHeight,BufferedImage.TYPE_INT_ARGB);

		int[] scaleData = ((DataBufferInt)scaleImage.getRaster().getDataBuffer()).getData();
		int argbInt = Color.black.getRGB();
		int itrans = Color.white.getRGB();
		
		int prevticYCoord = 0;
		int ridge = defaultTickLength/3;
		
		for (int i = 0; i < pixelHeight; i++) {
			int argbInt2;
			if (i == pixelHeight - 1 && !noTics) {
				tickFlags[ptr] = 0;
				tickPositions[ptr] = i + ridge;
				ticValues[ptr++] = minValue;
				argbInt2 = argbInt;
				prevticYCoord = i;

			} else if (i == 0 && !noTics) {
				tickFlags[ptr] = 0;
				tickPositions[ptr] = i - ridge;
				ticValues[ptr++] = maxValue;
				argbInt2 = argbInt;
				prevticYCoord = i;
			} else if ((((pixelHeight - (i+1)) % ticIncr) == 0) && !noTics && (i - prevticYCoord) > 2 * defaultTickLength) {
				int mult = (pixelHeight - (i+1)) / ticIncr;
				
				tickFlags[ptr] = 0;
				tickPositions[ptr] = i + ridge;
				ticValues[ptr++] = minValue + (ticSpacing * mult);
				argbInt2 = argbInt;
				prevticYCoord = i;
			} else {
				int rgb = colorContour.getRGB(maxValue - i * dataIncr,1.0);
				argbInt2 = rgb;
			}
			int offsett = i * _width;
			for (int ix = 0; ix < _width; ix++) {
				scaleData[offsett + ix] = argbInt2;
			}
		}

		if (ptr != ticValues.length) {
			this.tickValues = new double[ptr];
			System.arraycopy(ticValues,0,this.tickValues,0,this.tickValues.length);
		} else {
			this.tickValues = ticValues;
		}

	}

	private String formatValue(double v) {
		return formatValue(v,decimalDigits);
	}
	
	/**
	 * The formatter is a shared default-locale DecimalFormat with fixed fraction digits, so one
	 * digit turns 1234.5 into 1,234.5 using the locale's grouping.
	 */
	private String formatValue(double v, int decimalDigits) {
		if (numberFormat == null) numberFormat = new DecimalFormat();
		numberFormat.setMaximumFractionDigits(decimalDigits);
		numberFormat.setMinimumFractionDigits(decimalDigits);
		return numberFormat.format(v);
	}

}
