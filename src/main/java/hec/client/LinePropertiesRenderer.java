/*
 * Renders a G2dLineProperties cell value as a small preview of a plotted line: a fill swatch, the
 * line with its width, dash pattern and colour, optional point symbols and an optional label.
 * getTableCellRendererComponent stores the cell value and size in fields that paint then reads, so
 * paint relies on being called after it. paint picks one of nine layout methods from the label
 * position (0 above, 1 below, 2 middle) and alignment (0 left, 1 right, 2 center). Each layout
 * calls drawSegment for the line pieces, then draws the label in black.
 */
package hec.client;

import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.Symbol;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Stroke;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import rma.awt.RmaJTable;
import rma.util.FillPatternFactory;

/**
 * One instance serves every cell, so its fields hold the state of the cell most recently prepared
 * or painted.
 */
class LinePropertiesRenderer extends JPanel implements TableCellRenderer
{
  /**
   * Selected cells get a border in the table's selection colour; unselected cells get none.
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                 int row, int column)
  {
    if (isSelected)
      setBorder(BorderFactory.createLineBorder(table.getSelectionBackground()));
    else
      setBorder(null);

    // The cast requires the column to hold G2dLineProperties values; any other type throws
    // ClassCastException.
    lineProperties = (G2dLineProperties)table.getValueAt(row, column);
    Rectangle r = table.getCellRect(row, column, false);
    setSize(r.width, r.height);
    // Requires the table to be an RmaJTable, or this cast fails.
    setBackground(((RmaJTable)table).getCellBackground(row, column));

    // ugly hack
    if (lineProperties == null)
      return new JLabel();
    else
      return this;
  }

// should type and style be customized depending on state of LineProperties object and
// what color they are?
  public void paint(Graphics g)
  {
    // draw border
    super.paint(g);
    // The caller's colour is saved here and put back at the end, so colours set while drawing do
    // not leak out of paint.
    Color origColor = g.getColor();

    // Cached for the layout methods, which skip the line but still draw the label when it is
    // false.
    drawLine = lineProperties.drawLine();
    Dimension d = getSize();

    // fill the rect with color
    if (lineProperties.getFillType() != 0)
    {
      g.setColor(lineProperties.getFillColor());
      Paint origPaint = ((Graphics2D)g).getPaint();
      ((Graphics2D)g).setPaint(FillPatternFactory.createFillPattern(lineProperties.getFillPattern(),
                                                                    lineProperties.getFillColor()));
      // The swatch is inset 15 pixels left and right, starts 20 down and stops 10 above the
      // bottom; for an 80 by 40 cell it covers x 15 to 65 and y 20 to 30.
      g.fillRect(15, 20, d.width - 30, d.height - 30);
      ((Graphics2D)g).setPaint(origPaint);
    }
    else
    {
      // With fill type 0 the same swatch area is cleared to white instead.
      g.setColor(Color.white);
      g.fillRect(15, 20, d.width - 30, d.height - 30);
    }

    g.setColor(lineProperties.getLineColor());
    // determine label text and width, if label exists
    if (lineProperties.hasLabel())
    {
      // The width is measured in the current font so the centre and right layouts can place the
      // text and split the line around it.
      labelText = lineProperties.getLabel();
      labelWidth = g.getFontMetrics().stringWidth(labelText);
    }
    else
    {
      // With no label the width is 0, so the middle layouts leave only a small gap in the line, 4
      // pixels wide in the centred case.
      labelText = null;
      labelWidth = 0;
    }

    // label position: 0 above, 1 below, 2 middle; alignment: 0 left, 1 right, 2 center
    if (lineProperties.getLabelPosition() == 0 &&
        lineProperties.getLabelAlignment() == 0)
      paintLabelAboveLeft(g);

    else if (lineProperties.getLabelPosition() == 0 &&
            lineProperties.getLabelAlignment() == 2)
      paintLabelAboveCenter(g);

    else if (lineProperties.getLabelPosition() == 0 &&
            lineProperties.getLabelAlignment() == 1)
      paintLabelAboveRight(g);

    else if (lineProperties.getLabelPosition() == 1 &&
            lineProperties.getLabelAlignment() == 0)
      paintLabelBelowLeft(g);

    else if (lineProperties.getLabelPosition() == 1 &&
            lineProperties.getLabelAlignment() == 2)
      paintLabelBelowCenter(g);

    else if (lineProperties.getLabelPosition() == 1 &&
            lineProperties.getLabelAlignment() == 1)
      paintLabelBelowRight(g);

    else if (lineProperties.getLabelPosition() == 2 &&
            lineProperties.getLabelAlignment() == 2)
      paintLabelMiddleCenter(g);

    else if (lineProperties.getLabelPosition() == 2 &&
            lineProperties.getLabelAlignment() == 1)
      paintLabelMiddleRight(g);

    else if (lineProperties.getLabelPosition() == 2 &&
            lineProperties.getLabelAlignment() == 0)
      paintLabelMiddleLeft(g);

    // A position or alignment outside 0 to 2 matches no branch, so only the swatch is drawn.
    g.setColor(origColor);
  }

  /**
   * Draws the full-width line at half height plus 2 and puts the label baseline just above it by
   * subtracting the font descent; the text starts 15 pixels from the left.
   */
  private void paintLabelAboveLeft(Graphics g)
  {
    int xOffset = 15;

    Dimension d = getSize();
    // draw label
    if (drawLine)
      drawSegment(g, 5, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
    if (labelText != null)
    {
      g.setColor(Color.black);
      g.drawString(labelText, xOffset, d.height / 2 + 2 - g.getFontMetrics().getDescent());
    }
  }

  /**
   * Centres the label above the line: a 100-pixel cell and a 30-pixel label start the text at 50 -
   * 15 = 35.
   */
  private void paintLabelAboveCenter(Graphics g)
  {
    Dimension d = getSize();
    // draw label
    if (drawLine)
      drawSegment(g, 5, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
    if (labelText != null)
    {
      g.setColor(Color.black);
      g.drawString(labelText, d.width / 2 - labelWidth / 2, d.height / 2 + 2 - g.getFontMetrics().getDescent());
    }
  }

  /**
   * Right-aligns the label 15 pixels in from the right edge: a 100-pixel cell and a 30-pixel label
   * start the text at 55.
   */
  private void paintLabelAboveRight(Graphics g)
  {
    int xOffset = 15;

    Dimension d = getSize();
    // draw label
    if (drawLine)
      drawSegment(g, 5, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
    if (labelText != null)
    {
      g.setColor(Color.black);
      g.drawString(labelText, d.width - xOffset - labelWidth, d.height / 2 + 2 - g.getFontMetrics().getDescent());
    }
  }

  /**
   * Adding the font ascent to the line's y places the tops of the glyphs at the line, so the label
   * hangs below it; the text starts 10 pixels from the left.
   */
  private void paintLabelBelowLeft(Graphics g)
  {
    Dimension d = getSize();
    // draw label
    if (drawLine)
      drawSegment(g, 5, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
    if (labelText != null)
    {
      g.setColor(Color.black);
      g.drawString(labelText, 10, d.height / 2 + 2 + g.getFontMetrics().getAscent());
    }
  }

  private void paintLabelBelowCenter(Graphics g)
  {
    Dimension d = getSize();
    // draw label
    if (drawLine)
      drawSegment(g, 5, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
    if (labelText != null)
    {
      g.setColor(Color.black);
      g.drawString(labelText, d.width / 2 - labelWidth / 2, d.height / 2 + 2 + g.getFontMetrics().getAscent());
    }
  }

  /**
   * Right-aligned below the line with a 10-pixel margin, not the 15 used above the line.
   */
  private void paintLabelBelowRight(Graphics g)
  {
    Dimension d = getSize();
    // draw label
    if (drawLine)
      drawSegment(g, 5, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
    if (labelText != null)
    {
      g.setColor(Color.black);
      g.drawString(labelText, d.width - 10 - labelWidth, d.height / 2 + 2 + g.getFontMetrics().getAscent());
    }
  }

  /**
   * Breaks the line around a right-aligned label: the left piece ends 12 pixels plus the label
   * width before the right edge and a short piece runs from 8 to 5 pixels before it. Half the
   * ascent is added to the baseline to centre the text on the line.
   */
  private void paintLabelMiddleRight(Graphics g)
  {
    int xOffset = 15;

    Dimension d = getSize();
    // draw label
    if (drawLine)
    {
      drawSegment(g, 5, d.height / 2 + 2, d.width - 12 - labelWidth, d.height / 2 + 2);
      drawSegment(g, d.width - 10 + 2, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
    }
    if (labelText != null)
    {
      g.setColor(Color.black);
      g.drawString(labelText, d.width - xOffset - labelWidth, d.height / 2 + 2 + g.getFontMetrics().getAscent() / 2 - 1);
    }
  }

  private void paintLabelMiddleCenter(Graphics g)
  {
    Dimension d = getSize();
    // draw label
    if (drawLine)
    {
      drawSegment(g, 5, d.height / 2 + 2, d.width / 2 - labelWidth / 2 - 2, d.height / 2 + 2);
      drawSegment(g, d.width / 2 + labelWidth / 2 + 2, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
    }
    if (labelText != null)
    {
      g.setColor(Color.black);
      g.drawString(labelText, d.width / 2 - labelWidth / 2, d.height / 2 + 2 + g.getFontMetrics().getAscent() / 2 - 1);
    }
  }

  /**
   * Keeps a stub from x 5 to 8 and resumes the line at 12 plus the label width, leaving the
   * label's span open.
   */
  private void paintLabelMiddleLeft(Graphics g)
  {
    int xOffset = 15;

    Dimension d = getSize();
    // draw label
    if (drawLine)
    {
      drawSegment(g, 5, d.height / 2 + 2, 8, d.height / 2 + 2);
      drawSegment(g, 10 + labelWidth + 2, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
    }
    if (labelText != null)
    {
      g.setColor(Color.black);
      g.drawString(labelText, xOffset, d.height / 2 + 2 + g.getFontMetrics().getAscent() / 2 - 1);
    }
  }

  /**
   * Draws one line piece, first painting the fill band: fill type 1 covers the upper half of the
   * cell and type 2 the lower half, each from x 5 across the width minus 9. Pattern 0 fills with
   * the solid colour; any other pattern comes from FillPatternFactory at 50% alpha.
   */
  private void drawSegment(Graphics g, int x1, int y1, int x2, int y2)
  {
    // fill if we are supposed to: fill type 1 fills above the line, 2 below
    int fill = lineProperties.getFillType();
    Color origColor = g.getColor();
    Dimension d = getSize();
    Graphics2D g2 = (Graphics2D)g;
    if (fill != 0)
    {
      Color c = lineProperties.getFillColor();
      // solid color, no pattern
      if (lineProperties.getFillPattern() == 0)
      {
        g2.setColor(c);
        // For a 40-pixel-high cell, type 1 covers y 2 to 22 and type 2 covers y 22 to 40.
        if (fill == 1)
          g2.fillRect(5, 2, d.width - 9, d.height / 2);
        else if (fill == 2)
          g2.fillRect(5, d.height / 2 + 2, d.width - 9, d.height / 2 - 2);

      }
      else
      {
        // Composite and paint are saved and restored so the half-transparent pattern affects only
        // the fill band, not the line drawn next.
        Composite originalComposite = ((Graphics2D)g).getComposite();
        // create AlphaComposite to change transparency of fill color
        AlphaComposite fillPaintComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
        // save the original paint
        Paint paint = g2.getPaint();
        // set new paint
        g2.setPaint(FillPatternFactory.createFillPattern(lineProperties.getFillPattern(), c));
        // set composite
        ((Graphics2D)g).setComposite(fillPaintComposite);
        if (fill == 1)
          g2.fillRect(5, 2, d.width - 9, d.height / 2);
        else if (fill == 2)
          g2.fillRect(5, d.height / 2 + 2, d.width - 9, d.height / 2 - 2);
        // set back to original composite
        g2.setComposite(originalComposite);
        // set back the original paint
        g2.setPaint(paint);
      }
    }

    float lineWidth = lineProperties.getLineWidth();
    float[] pattern = lineProperties.getLinePattern();
    g.setColor(lineProperties.getLineColor());
    Stroke s = g2.getStroke();
	// Butt caps and mitre joins with limit 10; the line pattern is the dash array, starting at
	// phase 0.
	g2.setStroke(new BasicStroke(lineWidth,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER,10.0f,pattern,0.0f));
    g.drawLine(x1, y1, x2, y2);
    // The previous stroke is restored so later drawing, including the symbol, uses the caller's
    // stroke.
    g2.setStroke(s);

    // draw points
    if (lineProperties.drawPoints())
    {
      // One symbol is drawn centred on the line at mid-width, using the symbol's own line colour,
      // fill colour and size.
      Symbol.draw(g, d.width / 2, d.height / 2 + 2, lineProperties.getSymbolType(),
                  lineProperties.getPointLineColor(), lineProperties.getPointFillColor(),
                  lineProperties.getSymbolSize());
    }

    g.setColor(origColor);

  }

  LinePropertiesRenderer(DataTypeEditor dataTypeEditor)
  {
    editor = dataTypeEditor;
  }

  // data members
  G2dLineProperties lineProperties;
  /**
   * Set in paint and read by the layout methods during the same paint call.
   */
  String labelText;
  boolean drawLine;
  int labelWidth;
  final DataTypeEditor editor;
}
