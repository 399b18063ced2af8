/*
 * Paints a fixed-layout preview of a stream glyph from a StreamAlignmentDPData reference. It draws
 * a white background, a horizontal bar for the stream, optional tics with two labels, a sample
 * name, and node and junction markers at the bar's two ends. The panel keeps no copy of the data,
 * so changes made through the shared object appear on the next repaint.
 */
package hec.map.streamAlignment;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

class StreamAlignmentGlyphDialog$DrawPanel extends JPanel {

    private StreamAlignmentDPData drawProps;
    final StreamAlignmentGlyphDialog dialog;

    StreamAlignmentGlyphDialog$DrawPanel(StreamAlignmentGlyphDialog dialog0) {
        dialog = dialog0;
    }

    /**
     * Stores the reference, not a copy. PropsPanel passes its working copy here, so that panel's
     * setters drive the preview.
     */
    public void setDrawingProperties(StreamAlignmentDPData drawProps) {
        this.drawProps = drawProps;
    }

    public void paint(Graphics g) {
        // Without data, only the default Swing painting runs.
        if (drawProps == null) {
            super.paint(g);
            return;
        }

        int x1 = 0;
        int y1 = 0;
        int x2 = getWidth();
        int y2 = getHeight();

        // Top edge of the bar, chosen so that the bar is centered vertically. For example, height
        // 100 and stream width 6 give 50 - 3 = 47. Tics rise upward from this edge.
        int yRailbed = y2 / 2 - drawProps.getStreamWidth() / 2;
        int x3, x4;
        g.setColor(Color.white);
        FontMetrics fm = g.getFontMetrics();
        g.fillRect(0, 0, x2, y2);
        // The tics, labels and name are drawn in this color too, because the color is not changed
        // again before them.
        g.setColor(drawProps.getStreamColor());
        g.fillRect(x1 + 10, yRailbed, x2 - 20, drawProps.getStreamWidth());

        if (drawProps.isDrawTics()) {
            // Tic positions are fixed pixel offsets from the left edge and are not scaled to the
            // panel width. Minor tics fall every 20 px from 40 to 120, and major tics sit at 20
            // and 140 with 8 px caps across their tops.
            x3 = x1 + 40;
            int y3 = yRailbed - drawProps.getTicLength();
            g.drawLine(x3, yRailbed, x3, y3);
            x3 = x1 + 60;
            g.drawLine(x3, yRailbed, x3, y3);
            x3 = x1 + 80;
            g.drawLine(x3, yRailbed, x3, y3);
            x3 = x1 + 100;
            g.drawLine(x3, yRailbed, x3, y3);
            x3 = x1 + 120;
            g.drawLine(x3, yRailbed, x3, y3);
            x3 = x1 + 20;
            y3 = yRailbed - drawProps.getMajorTicLength();
            g.drawLine(x3, yRailbed, x3, y3); // major tic
            x3 = x1 + 140;
            g.drawLine(x3, yRailbed, x3, y3); // major tic
            x3 = x1 + 16;
            x4 = x1 + 24;
            g.drawLine(x3, y3, x4, y3);
            x3 = x1 + 136;
            x4 = x1 + 144;
            g.drawLine(x3, y3, x4, y3);

            if (drawProps.isDrawTicLabels()) {
                String mess = "100";
                g.setFont(drawProps.getTicLabelFont());
                fm = g.getFontMetrics();
                int ht = fm.getHeight();
                int w = fm.stringWidth(mess);
                g.drawString(mess, x1 + 20 - w / 2, y3 - 5);
                mess = "200";
                w = fm.stringWidth(mess);
                g.drawString(mess, x1 + 140 - w / 2, y3 - 5);
            }
        }
        if (drawProps.isShowStreamName()) {
            // name centered below the stream
            String s = "Stream Name";
            g.setFont(drawProps.getNameFont());
            fm = g.getFontMetrics();
            int ht = fm.getHeight();
            int w = fm.stringWidth(s);
            // Centers the text over the bar, which spans 10 to width - 10. For example, width 200
            // and text width 60 give (200 - 20 - 60) / 2 + 10 = 70, so the text runs from 70 to
            // 130 around 100.
            int x = (getWidth() - 20 - w) / 2 + 10;
            int y = yRailbed + drawProps.getStreamWidth() + ht + 5;
            y += 5;
            g.drawString(s, x, y);
        }

        // standins for junctions and nodes

        int x = x1 + 10;
        int y = yRailbed + drawProps.getStreamWidth() / 2;
        // y is the bar's center row, moved up by one.
        y--;
        if (drawProps.isDrawNodes()) {
            int dia = drawProps.getNodeWidth();
            int radius = dia / 2;
            g.setColor(drawProps.getNodeColor());
            g.fillOval(x - radius, y - radius, dia, dia);
            g.setColor(drawProps.getNodeOutlineColor());
            g.drawOval(x - radius, y - radius, dia, dia);
        }

        if (drawProps.isDrawJunctions()) {
            x = getWidth() - 10;
            int dia = drawProps.getJunctionWidth();
            // The oval is offset by dia / 2.5 rather than by half its size. For example, dia 10
            // gives an offset of 4, so the oval spans x - 4 to x + 6.
            int radius = (int) (dia / 2.5); // adjust for some margin
            g.setColor(drawProps.getJunctionColor());
            g.fillOval(x - radius, y - radius, dia, dia);
        }
    }
}
