/*
 * Paints a live preview of a line label inside a titled border. It reads the owner panel's None
 * radio, color combo, position combo and alignment combo on every paint, so the preview follows
 * those controls without being told they changed. paint measures the sample string and then picks
 * one of nine draw methods from the position and alignment strings. Each draw method draws a
 * horizontal rule at height/2+2 with a 5 pixel margin and places the text relative to that rule.
 * The owner's controls must exist before this panel is first painted, because paint reads them
 * directly.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class PairedDataLineLabelPanel$SamplePanel extends JPanel
    {
        /**
         * Pixel width of sampleText in the current font. paint sets it before calling any draw
         * method, and the centred and right-aligned offsets depend on it.
         */
        int textWidth = 0;
        String sampleText = "Sample Text";
        String position = "Left";
        String alignment = "Above";
        /**
         * Label text color, taken from the color combo on each paint. The draw methods fall back
         * to black when it is null.
         */
        Color color = Color.black;

        final PairedDataLineLabelPanel owner;
        public PairedDataLineLabelPanel$SamplePanel(PairedDataLineLabelPanel owner)
        {
            super();
            this.owner = owner;
            setBorder(new TitledBorder("Sample"));
        }

        @Override
        public void paint(Graphics g)
        {
            super.paint(g);
            // With None selected, only the bare rule is drawn and no text. The early return also
            // skips saving and restoring the color, because the color is never changed on this
            // path.
            if (owner.noneRadio.isSelected())
            {

                Dimension dim = getSize();
                g.drawLine(5, dim.height/2+2, dim.width-5, dim.height/2+2);
                return;
            }

            Color oldColor = g.getColor();

            color = owner.colorCombo.getSelectedColor();

            Dimension dim = getSize();
            position = (String) owner.positionCombo.getSelectedItem();
            alignment = (String) owner.alignmentCombo.getSelectedItem();
            textWidth = g.getFontMetrics().stringWidth(sampleText);

            // Position is matched against Above, Below and Center, and alignment against Left,
            // Center and Right. A pair that matches none of the nine branches draws nothing, not
            // even the rule.
            if (position.equals("Above") && alignment.equals("Left"))
            {
                drawAboveLeft(g);
            }
            else if (position.equals("Above") && alignment.equals("Center"))
            {
                drawAboveCenter(g);
            }
            else if (position.equals("Above") && alignment.equals("Right"))
            {
                drawAboveRight(g);
            }
            else if (position.equals("Below") && alignment.equals("Left"))
            {
                drawBelowLeft(g);
            }
            else if (position.equals("Below") && alignment.equals("Center"))
            {
                drawBelowCenter(g);
            }
            else if (position.equals("Below") && alignment.equals("Right"))
            {
                drawBelowRight(g);
            }
            else if (position.equals("Center") && alignment.equals("Center"))
            {
                drawCenterCenter(g);
            }
            else if (position.equals("Center") && alignment.equals("Right"))
            {
                drawCenterRight(g);
            }
            else if (position.equals("Center") && alignment.equals("Left"))
            {
                drawCenterLeft(g);
            }

            //Set the old color back into the Graphics drawer
            g.setColor(oldColor);
        } /* paint */

        private void drawAboveLeft(Graphics g)
        {
            Dimension dim = getSize();
            g.drawLine(5, dim.height/2+2, dim.width-5, dim.height/2+2);
            // The rule is drawn before the color changes, so it keeps the Graphics' current color
            // and only the text takes the chosen color.
            g.setColor(color != null ? color : Color.black);
            // Subtracting the descent puts the lowest descender on the rule. In a 40 pixel tall
            // panel the rule is at y 22, and the baseline sits the descent's height above it.
            g.drawString(sampleText, 10, dim.height/2+2
                         - g.getFontMetrics().getDescent());
        } /* drawAboveLeft */

        private void drawAboveCenter(Graphics g)
        {
            Dimension dim = getSize();
            g.drawLine(5, dim.height/2+2, dim.width-5, dim.height/2+2);
            g.setColor(color != null ? color : Color.black);
            // The text is centred by subtracting half its width: in a 200 pixel wide panel with 60
            // pixel text, the string starts at x 70.
            g.drawString(sampleText, dim.width/2 - textWidth/2
                         , dim.height/2+2 - g.getFontMetrics().getDescent());
        } /* drawAboveCenter */

        private void drawAboveRight(Graphics g)
        {
            Dimension dim = getSize();
            g.drawLine(5, dim.height/2+2, dim.width-5, dim.height/2+2);
            g.setColor(color != null ? color : Color.black);
            // The text's right edge stops 10 pixels short of the panel edge, matching the 10 pixel
            // left inset used for Left alignment.
            g.drawString(sampleText, dim.width-10-textWidth,
                         dim.height/2+2 - g.getFontMetrics().getDescent());
        } /* drawAboveRight */

        private void drawBelowLeft(Graphics g)
        {
            Dimension dim = getSize();
            g.drawLine(5, dim.height/2+2, dim.width-5, dim.height/2+2);
            g.setColor(color != null ? color : Color.black);
            // Adding the ascent puts the top of the tallest glyphs on the rule, so the text hangs
            // just below it.
            g.drawString(sampleText, 10,
                         dim.height/2+2 + g.getFontMetrics().getAscent());
        } /* drawBelowLeft */

        private void drawBelowCenter(Graphics g)
        {
            Dimension dim = getSize();
            g.drawLine(5, dim.height/2+2, dim.width-5, dim.height/2+2);
            g.setColor(color != null ? color : Color.black);
            g.drawString(sampleText, dim.width/2 - textWidth/2,
                         dim.height/2+2 + g.getFontMetrics().getAscent());
        } /* drawBelowCenter */

        private void drawBelowRight(Graphics g)
        {
            Dimension dim = getSize();
            g.drawLine(5, dim.height/2+2, dim.width-5, dim.height/2+2);
            g.setColor(color != null ? color : Color.black);
            g.drawString(sampleText, dim.width-10-textWidth,
                         dim.height/2+2 + g.getFontMetrics().getAscent());
        } /* drawBelowRight */

        private void drawCenterRight(Graphics g)
        {
            Dimension dim = getSize();
            // The rule is split so the text sits in a gap. With width 200 and text width 60, the
            // left segment ends at 128, the text runs from 130 to 190, and the right segment
            // covers 192 to 195.
            g.drawLine(5, dim.height/2+2, dim.width-12-textWidth,
                       dim.height/2+2);
            g.drawLine(dim.width-10+2, dim.height/2+2, dim.width-5,
                       dim.height/2+2);
            g.setColor(color != null ? color : Color.black);
            // Adding half the ascent, minus one, roughly centres the glyphs vertically on the
            // rule.
            g.drawString(sampleText, dim.width-10-textWidth,
                         dim.height/2+2 + g.getFontMetrics().getAscent() /2 - 1);
        } /* drawCenterRight */

        private void drawCenterCenter(Graphics g)
        {
            Dimension dim = getSize();
            // With width 200 and text width 60, the left segment ends at 68, the text spans 70 to
            // 130 and the right segment starts at 132, leaving 2 pixels of clearance on each side.
            g.drawLine(5, dim.height/2+2, dim.width/2 - textWidth/2 - 2,
                       dim.height/2+2);
            g.drawLine(dim.width/2 + textWidth/2+2, dim.height/2+2,
                       dim.width-5, dim.height/2+2);
            g.setColor(color != null ? color : Color.black);
            g.drawString(sampleText, dim.width/2 - textWidth/2,
                         dim.height/2+2 + g.getFontMetrics().getAscent() /2 - 1);
        } /* drawCenterCenter */

        private void drawCenterLeft(Graphics g)
        {
            Dimension dim = getSize();
            // Only a 3 pixel stub is drawn to the left of the text, which starts at x 10. The
            // right segment resumes 2 pixels past the end of the text.
            g.drawLine(5, dim.height/2+2, 8, dim.height/2+2);
            g.drawLine(10+textWidth+2, dim.height/2+2,
                       dim.width-5, dim.height/2+2);
            g.setColor(color != null ? color : Color.black);
            g.drawString(sampleText, 10,
                         dim.height/2+2 + g.getFontMetrics().getAscent() /2 - 1);
        } /* drawCenterLeft */
    }
